/*
 * Appends each value to an in-memory buffer in call order, with no field tags. toBytes copies out
 * everything written so far, and the writer can keep appending afterwards.
 */
package schema;

import java.io.ByteArrayOutputStream;

/** Writes protobuf-style values: varints, zigzag varints and little-endian fixed-width numbers. */
public class ProtoWriter {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** A negative value takes ten bytes, as in protobuf. */
    public void writeInt32NoTag(int value) {
        writeVarint(value);
    }

    public void writeInt64NoTag(long value) {
        writeVarint(value);
    }

    /** ZigZag: a value in the 32-bit range takes the same bytes as its 32-bit form. */
    public void writeSInt64NoTag(long value) {
        // Example: -1 maps to 1 and 1 maps to 2, so small numbers of either sign stay one byte
        // long.
        writeVarint((value << 1) ^ (value >> 63));
    }

    public void writeDoubleNoTag(double value) {
        writeFixed(Double.doubleToRawLongBits(value), 8);
    }

    public void writeFloatNoTag(float value) {
        writeFixed(Float.floatToRawIntBits(value), 4);
    }

    public void writeRawBytes(byte[] value) {
        out.write(value, 0, value.length);
    }

    public byte[] toBytes() {
        return out.toByteArray();
    }

    private void writeVarint(long value) {
        // Emits seven bits per byte, lowest group first, with the high bit set on every byte but
        // the last; 300 becomes 0xAC 0x02. The unsigned shift makes a negative value end after ten
        // bytes.
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    private void writeFixed(long bits, int size) {
        for (int i = 0; i < size; i++) {
            // Writes the least significant byte first: four bytes for a float, eight for a double.
            out.write((int) (bits >>> (8 * i)) & 0xFF);
        }
    }
}
