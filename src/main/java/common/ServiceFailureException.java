package common;

/**
 * Unchecked, thrown by the managers when the database fails.
 */
public class ServiceFailureException extends RuntimeException {

    public ServiceFailureException(String msg) {
        super(msg);
    }

    public ServiceFailureException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
