package oracle.jbo;

/**
 * Stand-in for the Oracle ADF runtime (ADF Business Components): a view object, filtered in memory
 * by its row match when the query is executed.
 */
public interface ViewObject extends RowSet {
    void setRowMatch(RowMatch rowMatch);

    void setQueryMode(int queryMode);

    void executeQuery();
}
