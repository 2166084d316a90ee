package common;

/**
 * Unchecked, so validation failures propagate without callers declaring them.
 */
public class ValidationException extends RuntimeException {

    public ValidationException() {
    }

    /**
     * Constructs an instance of
     * <code>ValidationException</code> with the specified detail message.
     *
     * @param msg the detail message.
     */
    public ValidationException(String msg) {
        super(msg);
    }
}
