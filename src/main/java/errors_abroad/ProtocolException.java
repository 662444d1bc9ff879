/*
 * A checked exception; the two-argument constructor keeps the underlying cause for the stack
 * trace.
 */
package errors_abroad;

/** A realtime message that can't be encoded or decoded. */
public class ProtocolException extends Exception {
    public ProtocolException(String message) {
        super(message);
    }

    public ProtocolException(String message, Throwable cause) {
        super(message, cause);
    }
}
