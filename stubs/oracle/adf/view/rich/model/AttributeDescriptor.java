package oracle.adf.view.rich.model;

/**
 * Stand-in for the Oracle ADF runtime (ADF Faces): describes a query attribute by its name.
 */
public class AttributeDescriptor {
    private final String name;

    public AttributeDescriptor(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
