/*
 * Encodes and decodes a compact binary packet. Its layout is a header byte with a flag in bit 0
 * and a mode in bits 1-3, then an optional varint id, then an optional text field, with every byte
 * after that forming the body. encode first adds up the exact size, then writes each part in order
 * through writeTypeByte, writeVarint, writeTextField and appendBytes; each of these takes the next
 * free index and returns the one after what it wrote. decode walks the same layout with one
 * running index. The mode alone decides which parts exist: mode 0 has id and text, 1 and 3 have
 * only text, and 2 has only an id.
 */
package codec;

import errors_abroad.ProtocolException;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.json.JSONObject;

/*
 * 打包解包逻辑
 *
 * */
public class PacketCodec {
    public static final int MASK_SEVEN = 7;
    public static final int MAX_UNSIGNED_SHORT = 65535;
    public static final int VERSION_ONE = 1;
    public static final int LIMIT_FIVE = 5;
    public static final int MODE_NONE = 0;
    public static final int MODE_ID = 2;
    public static final int FLAG_SET = 1;
    public static final int MODE_BOTH = 3;
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int STRING_MODE = 1;
    public static final String DEFAULT_TEXT;


    static {
        DEFAULT_TEXT = strings_abroad.TextDecoder.decode(new byte[]{}, "");
    }

    /**
     * Holds one decoded packet; decode never fills json, which stays null unless setJson is
     * called.
     */
    public static class Packet {
        JSONObject json;
        int id;
        int type;
        int flag;
        String text;
        byte[] body;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public byte[] getBody() {
            return body;
        }

        public void setBody(byte[] body) {
            this.body = body;
        }

        public JSONObject getJson() {
            return json;
        }

        public void setJson(JSONObject json) {
            this.json = json;
        }

        public Packet(int id, int type, int flag, String text, byte[] body) {
            this.id = id;
            this.type = type;
            this.flag = flag;
            this.text = text;
            this.body = body;
        }

        @Override
        public String toString() {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "") + this.id
                    + strings_abroad.TextDecoder.decode(new byte[]{}, "") + this.type
                    + strings_abroad.TextDecoder.decode(new byte[]{}, "") + this.flag
                    + strings_abroad.TextDecoder.decode(new byte[]{}, "") + this.text
                    + strings_abroad.TextDecoder.decode(new byte[]{}, "") + Arrays.toString(this.body)
                    + strings_abroad.TextDecoder.decode(new byte[]{}, "") + (this.json != null ? this.json.toString() : "")
                    + strings_abroad.TextDecoder.decode(new byte[]{}, "");
        }

        public String flagAndText() {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "") + this.flag
                    + strings_abroad.TextDecoder.decode(new byte[]{}, "") + this.text;
        }

        public String flagTextJson() {
            return strings_abroad.TextDecoder.decode(new byte[]{}, "") + this.flag
                    + strings_abroad.TextDecoder.decode(new byte[]{}, "") + this.text
                    + strings_abroad.TextDecoder.decode(new byte[]{}, "") + (this.json != null ? this.json.toString() : "");
        }
    }

    /**
     * Counts the 7-bit groups in value, the same count writeVarint emits; zero still takes one
     * byte, and 300 takes two because 300>>7 is 2 and 2>>7 is 0.
     */
    public static int varintSize(int value) {

        int length = 0;
        do {
            length++;

            value >>= 7;

        } while (value > 0);

        return length;
    }

    /**
     * Writes data as a little-endian base-128 varint: each byte carries 7 bits, and the high bit
     * marks that more bytes follow. For example, 300 gives 300%128 = 44, plus 128 because 2
     * remains, so 0xac, and then 0x02. It returns offset+2.
     */
    public static int writeVarint(int data, byte[] buffer, int offset) {

        int idx = offset;
        // load 7 low bits of data
        int relevantData = data % 128;
        // calc the rest of flowed bits
        int flowedData = (int) Math.floor(data / 128);
        // if there is data to be flowed - add the 8th bit
        if (flowedData != 0) {
            relevantData += 128;
        }
        // store into buffer at the first index to become after this header
        buffer[idx++] = (byte) relevantData;
        // if data is flowed continue recursively
        if (flowedData != 0) {
            idx = writeVarint(flowedData, buffer, idx);
        }
        // return the index we ended with
        return idx;
    }

    /**
     * Copies count bytes from b starting at idx2 into a starting at idx1; the destination comes
     * first, the reverse of System.arraycopy's order.
     */
    public static void copyBytes(byte[] a, int idx1, byte[] b, int idx2, int count) {

        int idx = 0;

        while (idx < count) {

            a[idx1] = b[idx2];

            idx++;
            idx1++;
            idx2++;

        }

    }

    /**
     * Same element-by-element copy as copyBytes, for int arrays.
     */
    public static void copyInts(int[] a, int idx1, int[] b, int idx2, int count) {

        int idx = 0;

        while (idx < count) {

            a[idx1] = b[idx2];
            idx++;
            idx1++;
            idx2++;

        }

    }

    /**
     * Modes 0, 1 and 3 carry a text field.
     */
    public static boolean hasTextField(int type) {
        return type == MODE_NONE || type == STRING_MODE || type == MODE_BOTH;
    }

    /**
     * Modes 0 and 2 carry a varint id.
     */
    public static boolean hasIdField(int type) {
        return type == MODE_NONE || type == MODE_ID;
    }

    public static Packet decode(byte[] packet) {

        // Works on a copy, so the caller's array is never changed.
        packet = Arrays.copyOf(packet, packet.length);
        int flag;
        int type;
        int id = 0;
        String content = null;
        byte[] data;
        int idx = 0;
        int bytes = packet.length;
        // header byte: bit 0 is the flag, bits 1-3 the type
        int mark = packet[idx++] & 255;
        flag = (mark & FLAG_SET) == FLAG_SET ? 1 : 0;

        // For example, a header byte of 0x05 gives flag 1 and type 2.
        type = (mark >> 1) & MASK_SEVEN;

        if (hasIdField(type)) {

            mark = packet[idx];

            id = 0;
            // Reads the varint that writeVarint produced, low group first; bytes 0xac 0x02 give 44
            // + 2*128 = 300.
            for (int i = 0; ; i++) {
                int digit = packet[idx++] & 255;
                id += (digit & 127) * Math.pow(2, (7 * i));
                if (digit < 128) break;
            }

        }

        if (hasTextField(type)) {

            content = "";
            if (flag != 0) {
                // With the flag set, the text is a two-byte big-endian unsigned number turned into
                // its decimal string; 0x01 0x00 gives "256".
                content = "" + ((packet[idx++] & 255) << 8 | packet[idx++] & 255);
            } else {
                // Without the flag, one length byte comes before the UTF-8 text; a length of 0
                // leaves content as the empty string.
                mark = packet[idx++] & 255;
                if (mark > 0) {
                    data = new byte[mark];
                    copyBytes(data, 0, packet, idx, mark);
                    content = FrameUtil.fromUtf8(data);
                }
                // Skips past the text bytes so the body starts right after them.
                idx += mark;
            }

        }

        // Everything after the header fields is the body, which may be empty.
        data = new byte[bytes - idx];
        copyBytes(data, 0, packet, idx, bytes - idx);

        return new Packet(id, type, flag, content, data);

    }

    public static byte[] encode(int id, int mode, int flag, String content, byte[] data) throws ProtocolException {

        int idFlag = hasIdField(mode) ? MODE_ID : 0;
        int bytes = 0;
        byte[] inUtf8 = null;
        byte[] shortInt = null;
        // One byte for the header.
        bytes++;

        if (hasTextField(mode)) {

            // With the flag set, content must parse as an int; a null or non-numeric content makes
            // parseInt throw NumberFormatException, which is rethrown as ProtocolException.
            if (flag != MODE_NONE) {

                shortInt = new byte[Integer.BYTES];
                try {
                    ByteBuffer.wrap(shortInt).putInt(Integer.parseInt(content));
                } catch (NumberFormatException method) {
                    throw new ProtocolException(strings_abroad.TextDecoder.decode(new byte[]{}, ""), method);
                }
                // The int is held in four bytes here, but only two go on the wire; writeTextField
                // checks that it fits.
                bytes += LEVEL_TWO;
            } else {
                // One length byte is always counted, even for null content, which is then written
                // as length 0.
                bytes += STRING_MODE;
                if (content != null) {
                    inUtf8 = FrameUtil.toUtf8(content);
                    // A single length byte cannot hold more than 255, so longer UTF-8 text is
                    // rejected.
                    if (inUtf8.length > 255) {
                        throw new ProtocolException(strings_abroad.TextDecoder.decode(new byte[]{}, ""));
                    }
                    bytes += inUtf8.length;
                }
            }

        }

        if (data != null) bytes += data.length;
        bytes += idFlag == 0 ? 0 : varintSize(id);

        // The size is exact, so the writers below fill the buffer with no slack.
        byte[] result = new byte[bytes];

        // Writing starts at offset 0; writeTypeByte also rejects any mode outside 0-3 before
        // anything else is written.
        int index = writeTypeByte(mode, flag, result, MODE_NONE);
        index = idFlag == 0 ? index : writeVarint(id, result, index);
        // Passes the two-byte numeric form when the flag is set, and the UTF-8 bytes otherwise.
        index = !hasTextField(mode) ? index : writeTextField(flag, flag == MODE_NONE ? inUtf8 : shortInt, result, index);
        index = data == null ? index : appendBytes(data, result, index);

        return result;

    }

    /**
     * Accepts only modes 0-3, which fit the three type bits that decode reads.
     */
    public static int writeTypeByte(int messageType, int isShort, byte[] dst, int index) throws ProtocolException {

        boolean validType = messageType == MODE_NONE;
        validType = validType || messageType == STRING_MODE;
        validType = validType || messageType == MODE_ID;
        validType = validType || messageType == MODE_BOTH;
        if (!validType)
            throw new ProtocolException(strings_abroad.TextDecoder.decode(new byte[]{}, "") + messageType);

        // Any nonzero isShort sets bit 0; for example, mode 2 with flag 1 gives 0x05.
        dst[index] = (byte) (messageType << 1 | (isShort == MODE_NONE ? MODE_NONE : FLAG_SET));
        return index + 1;

    }

    /**
     * Copies the whole array in at offset and returns the index just past it.
     */
    public static int appendBytes(byte[] bytes, byte[] dst, int offset) {

        int idx = offset;

        copyBytes(dst, idx, bytes, 0, bytes.length);
        return idx + bytes.length;

    }

    /**
     * Writes the text field in one of the two forms that decode reads, and returns the next free
     * index.
     */
    public static int writeTextField(int isShort, byte[] value, byte[] dst, int index) throws ProtocolException {

        if (isShort != MODE_NONE) {

            if (value.length != Integer.BYTES) throw new ProtocolException(strings_abroad.TextDecoder.decode(new byte[]{}, ""));
            int numeric = ByteBuffer.wrap(value).getInt();

            // Values above 65535 are rejected; the low 16 bits are written high byte first, which
            // matches decode.
            if (numeric > MAX_UNSIGNED_SHORT) throw new ProtocolException(strings_abroad.TextDecoder.decode(new byte[]{}, ""));

            dst[index++] = (byte) (numeric >> 8);
            dst[index++] = (byte) numeric;

        } else {

            if (value != null) {
                // The length goes into one byte; encode keeps it at 255 or less, so decode reads
                // it back unsigned.
                dst[index++] = (byte) value.length;
                copyBytes(dst, index, value, 0, value.length);
                index += value.length;
            } else {
                // A null string is written as length 0, which decode reads as the empty string.
                dst[index++] = MODE_NONE;
            }

        }

        return index;

    }

}
