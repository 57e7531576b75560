package oracle.jbo;

/**
 * Stand-in for the Oracle ADF runtime (ADF Business Components): its unchecked exception.
 */
public class JboException extends RuntimeException {
    public JboException(String message) {
        super(message);
    }
}
