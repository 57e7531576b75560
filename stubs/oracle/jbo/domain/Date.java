package oracle.jbo.domain;

/**
 * Stand-in for the Oracle ADF runtime (ADF Business Components' domains): an Oracle DATE, holding a
 * java.sql.Date or Timestamp.
 */
public class Date implements Comparable<Date> {
    private final java.util.Date value;

    public Date(java.sql.Date value) {
        this.value = value;
    }

    public Date(java.sql.Timestamp value) {
        this.value = value;
    }

    public java.util.Date getValue() {
        return value;
    }

    public int compareTo(Date other) {
        return Long.compare(value.getTime(), other.value.getTime());
    }
}
