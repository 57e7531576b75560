package oracle.jbo;

/**
 * Stand-in for the Oracle ADF runtime (ADF Business Components): a set of rows that hands out
 * iterators of its own.
 */
public interface RowSet extends RowIterator {
    RowSetIterator createRowSetIterator(String name);
}
