package oracle.jbo;

/**
 * Stand-in for the Oracle ADF runtime (ADF Business Components): a secondary iterator of a row set.
 */
public interface RowSetIterator extends RowIterator {
    void closeRowSetIterator();
}
