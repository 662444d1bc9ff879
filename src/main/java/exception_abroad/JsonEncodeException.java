/*
 * Sits under CodecException and ProtocolException, so catching either of those also catches this.
 */
package exception_abroad;

import errors_abroad.CodecException;

/** JSON that does not fit the schema it is encoded by. */
public class JsonEncodeException extends CodecException {
    public JsonEncodeException(String message) {
        super(message);
    }
}
