package oracle.jbo;

/**
 * Stand-in for the Oracle ADF runtime (ADF Business Components): walks the rows of a row set.
 */
public interface RowIterator {
    Row first();

    Row next();
}
