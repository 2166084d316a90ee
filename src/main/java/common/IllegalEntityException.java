package common;

/**
 * Thrown when the input entity is invalid (eg. contains null in mandatory field, etc.)
 *
 */
public class IllegalEntityException extends Exception {
    /**
     * Creates a new instance of <code>IllegalEntityException</code> with the specified detail message.
     * @param message the detail message.
     */
    public IllegalEntityException (String message) {
        // Checked exception, so callers must catch or declare it; only a message is kept, no
        // cause.
        super(message);
    }
}
