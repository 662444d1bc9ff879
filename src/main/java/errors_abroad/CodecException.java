/*
 * Subclasses ProtocolException, so handlers that catch that type also catch this one; it offers
 * only a message constructor.
 */
package errors_abroad;

/** A message that can't be encoded or decoded by its schema. */
public class CodecException extends ProtocolException {
    public CodecException(String message) {
        super(message);
    }
}
