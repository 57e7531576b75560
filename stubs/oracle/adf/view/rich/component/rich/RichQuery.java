package oracle.adf.view.rich.component.rich;

import oracle.adf.view.rich.model.QueryDescriptor;

/**
 * Stand-in for the Oracle ADF runtime (ADF Faces): the query panel component, whose value is its
 * query descriptor.
 */
public class RichQuery {
    private QueryDescriptor value;

    public QueryDescriptor getValue() {
        return value;
    }

    public void setValue(QueryDescriptor value) {
        this.value = value;
    }
}
