package oracle.adf.view.rich.model;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Oracle ADF runtime (ADF Faces): the criteria of a query descriptor.
 */
public class ConjunctionCriterion {
    private final List<AttributeCriterion> criterionList;

    public ConjunctionCriterion(AttributeCriterion... criteria) {
        criterionList = Arrays.asList(criteria);
    }

    public List<AttributeCriterion> getCriterionList() {
        return criterionList;
    }
}
