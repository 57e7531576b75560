package oracle.jbo.domain;

/**
 * Stand-in for the Oracle ADF runtime (ADF Business Components' domains): an Oracle TIMESTAMP.
 */
public class Timestamp {
    private final java.sql.Timestamp value;

    public Timestamp(java.sql.Timestamp value) {
        this.value = value;
    }

    public long getTime() {
        return value.getTime();
    }
}
