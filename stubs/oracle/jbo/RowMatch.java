package oracle.jbo;

/**
 * Stand-in for the Oracle ADF runtime (ADF Business Components): qualifies rows by a where clause
 * of ADF's form (=, <>, AND, OR), turned into Groovy and evaluated for each row.
 */
public class RowMatch {
    private final ExprEval eval;

    public RowMatch(String whereClause) {
        String groovy = whereClause.replace("<>", "!=")
                                   .replaceAll("(?<![<>!=])=(?!=)", "==")
                                   .replaceAll("(?i)\\bAND\\b", "&&")
                                   .replaceAll("(?i)\\bOR\\b", "||");
        eval = new ExprEval("(" + groovy + ") as boolean", -1);
    }

    public boolean rowQualifies(Row row) {
        return (Boolean) eval.evaluateForRow(row);
    }
}
