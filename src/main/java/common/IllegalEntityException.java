package common;

/**
 * Thrown when the input entity is invalid (eg. contains null in mandatory field, etc.)
 *
 */
public class IllegalEntityException extends RuntimeException {
    /**
     * Creates a new instance of <code>IllegalEntityException</code> with the specified detail message.
     * @param message the detail message.
     */
    public IllegalEntityException (String message) {
        // Unchecked, so a create method can reject an entity that already has an id; only a
        // message is kept, no cause.
        super(message);
    }
}
