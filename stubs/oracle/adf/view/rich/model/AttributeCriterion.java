package oracle.adf.view.rich.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Oracle ADF runtime (ADF Faces): one attribute's criterion, with its value slots.
 */
public class AttributeCriterion {
    private final AttributeDescriptor attribute;
    private final List<Object> values;

    public AttributeCriterion(String name, Object... values) {
        attribute = new AttributeDescriptor(name);
        this.values = new ArrayList<Object>(Arrays.asList(values));
    }

    public AttributeDescriptor getAttribute() {
        return attribute;
    }

    public List<Object> getValues() {
        return values;
    }
}
