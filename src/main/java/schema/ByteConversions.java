/*
 * One static helper. ByteBuffer.wrap reads big-endian by default and throws
 * BufferUnderflowException when given fewer than four bytes.
 */
package schema;

import java.nio.ByteBuffer;

/** Byte-array conversions of the schema reader. */
public class ByteConversions {
    /** The first four bytes as a big-endian int. */
    public static int toInt(byte[] bytes) {
        return ByteBuffer.wrap(bytes).getInt();
    }
}
