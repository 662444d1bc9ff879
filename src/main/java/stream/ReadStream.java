/*
 * Adds nothing to FilterInputStream; every read goes to the wrapped stream.
 */
package stream;

import java.io.FilterInputStream;
import java.io.InputStream;

/** A readable file stream. */
public class ReadStream extends FilterInputStream {
    public ReadStream(InputStream in) {
        super(in);
    }
}
