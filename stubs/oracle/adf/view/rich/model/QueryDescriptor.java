package oracle.adf.view.rich.model;

/**
 * Stand-in for the Oracle ADF runtime (ADF Faces): a query panel's descriptor.
 */
public class QueryDescriptor {
    private final ConjunctionCriterion conjunctionCriterion;

    public QueryDescriptor(ConjunctionCriterion conjunctionCriterion) {
        this.conjunctionCriterion = conjunctionCriterion;
    }

    public ConjunctionCriterion getConjunctionCriterion() {
        return conjunctionCriterion;
    }
}
