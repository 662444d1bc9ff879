/*
 * Wraps FilterOutputStream and changes only how byte arrays are written.
 */
package stream;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** A writable file stream. */
public class WriteStream extends FilterOutputStream {
    public WriteStream(OutputStream out) {
        super(out);
    }

    /**
     * Passes array writes straight to the wrapped stream; FilterOutputStream's default writes them
     * one byte at a time.
     */
    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }
}
