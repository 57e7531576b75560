package oracle.jbo;

/**
 * Stand-in for the Oracle ADF runtime (ADF Business Components), which no registry serves: a row
 * of a view object. The status values are ADF's entity states.
 */
public interface Row {
    byte STATUS_INITIALIZED = -1;
    byte STATUS_NEW = 0;
    byte STATUS_UNMODIFIED = 1;
    byte STATUS_MODIFIED = 2;

    Object getAttribute(String name);

    void setAttribute(String name, Object value);

    void remove();
}
