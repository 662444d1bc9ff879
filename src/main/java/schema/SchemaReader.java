/*
 * Walks a protobuf-style binary message field by field and rebuilds it as JSON, steered by a JSON
 * schema keyed by message name. decode sets up a little-endian buffer and offset. decodeObject
 * then reads each tag, maps its field number through the schema and lets readValue or decodeArray
 * read the value. Nested messages recurse into decodeObject with a tighter limit, and every read
 * advances offset and buffer position together.
 */
package schema;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import cipher_abroad.StringCipher;
import errors_abroad.CodecException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import util.StringChecks;

/**
 * Decodes a binary message into JSON using a JSON schema
 */
public class SchemaReader {

    private JSONObject schema;
    private ByteBuffer buffer;
    /**
     * Kept equal to the buffer's own position; both are reset per decode, so calls on one instance
     * must not overlap.
     */
    private int offset;

    public SchemaReader(){

    }

    public SchemaReader(JSONObject s){
        this.schema = s;
    }

    public JSONObject getSchema() {
        return this.schema;
    }

    public void setSchema(JSONObject schema) {
        this.schema = schema;
    }

    /**
     * Returns null when no schema is set; otherwise the entry for name must exist, or
     * getJSONObject throws JSONException.
     */
    public String decode(String name, byte[] data) throws CodecException, JSONException{
        if(StringChecks.isEmpty(name) || data == null) {
            throw new CodecException(StringCipher.decrypt(new byte[]{}, "") + name);
        }

        buffer = ByteBuffer.wrap(data);
        // fixed-width numbers are little-endian on the wire
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        offset = 0;

        if(schema != null) {
            JSONObject root = schema.getJSONObject(name);
            // Now let's decode
            JSONObject decoded = decodeObject(new JSONObject(), root, data.length);
            return decoded.toString();
        }

        return null;
    }


    /**
     * Reads fields until offset reaches limit, which is the data end at top level or the end of a
     * length-prefixed nested message. Values are stored under the index string the schema maps
     * each field number to.
     */
    private JSONObject decodeObject(JSONObject obj, JSONObject root, int limit) throws JSONException {

        while (offset < limit) {
            // tag
            JSONObject tag = readTag();

            // Use the tag to find the json of the field.
            JSONObject fieldNameIndex = root.getJSONObject(StringCipher.decrypt(new byte[]{}, ""));
            int type = tag.getInt(StringCipher.decrypt(new byte[]{}, ""));
            // The wire type is read but not used
            tag.getInt(StringCipher.decrypt(new byte[]{}, ""));

            // A field number with no entry here makes getString throw, so an unknown field stops
            // the decode.
            String index = fieldNameIndex.getString(type + "");

            JSONObject fieldJSON = root.getJSONObject(index);
            String t = fieldJSON.getString(StringCipher.decrypt(new byte[]{}, ""));
            String name = fieldJSON.getString(StringCipher.decrypt(new byte[]{}, ""));

            // Decode
            FieldLabel type_ = FieldLabel.valueOf(t);
            switch (type_) {
                case OPTIONAL:
                case REQUIRED: {
                    Object value = readValue(name, root);
                    obj.put(index, value);
                }
                break;
                case REPEATED:
                    // The array is created only on the first occurrence, so a repeated field
                    // spread over several tags collects into one array.
                    if(obj.isNull(index)) {
                        obj.put(index, new JSONArray());
                    }

                    decodeArray(obj.getJSONArray(index), name, root);
                    break;
            }

        }
        return obj;
    }

    /**
     * Peeks the next four bytes as a tag without consuming them and reports whether its number has
     * no entry in the schema object read here.
     */
    private boolean hasNullField() throws JSONException {
        JSONObject root = schema.getJSONObject(StringCipher.decrypt(new byte[]{}, ""));
        JSONObject fieldNameIndex = root;
        JSONObject tag = peekTagInt();
        int tagNo = tag.getInt(StringCipher.decrypt(new byte[]{}, ""));
        return fieldNameIndex.isNull(tagNo + "");
    }

    private JSONObject readTag() throws JSONException {
        // tag: low three bits are the wire type, the rest is the field number
        int tag = (int) readVarint();
        JSONObject t = new JSONObject();
        t.put(StringCipher.decrypt(new byte[]{}, ""), tag & 0x07);
        // Example: a tag varint of 18 (0x12) gives 18 & 0x07 = 2 and 18 >> 3 = 2.
        int fieldNumber = tag >> 3;
        t.put(StringCipher.decrypt(new byte[]{}, ""), fieldNumber);
        return t;
    }

    private JSONObject readTagAt() throws JSONException {
        int t = ByteConversions.toInt(readIntBytes(false));
        JSONObject tag = new JSONObject();
        tag.put(StringCipher.decrypt(new byte[]{}, ""), t & 0x07);
        tag.put(StringCipher.decrypt(new byte[]{}, ""), t >> 3);
        return tag;
    }

    private JSONObject peekTagInt() throws JSONException {
        int t = ByteConversions.toInt(peekIntBytes());
        JSONObject tag = new JSONObject();
        tag.put(StringCipher.decrypt(new byte[]{}, ""), t & 0x07);
        tag.put(StringCipher.decrypt(new byte[]{}, ""), t >> 3);
        return tag;
    }

    private Object readValue(String name, JSONObject root) throws JSONException{

        // Any ScalarType without its own case below falls to the default branch, which treats the
        // field as a nested message.
        ScalarType wireType = ScalarType.fromName(StringCipher.decrypt(new byte[]{}, "") + name);

        switch (wireType){
            case BOOL: {
                // One byte masked to 0..255, so the JSON receives an integer, not a boolean.
                return (readUnsignedByte() & 0xFF);
            }

            case INT32:
            case INT64: {
                return readVarint();
            }

            case SINT32:
            case SINT64: {
                // ZigZag, as the encoder writes them
                long raw = readVarint();
                // Example: raw 3 gives 1 ^ -1 = -2; raw 4 gives 2 ^ 0 = 2.
                return (raw >>> 1) ^ -(raw & 1);
            }

            case FLOAT: {
                // The absolute get does not move the buffer, hence the manual advance of offset
                // and position.
                float value = buffer.getFloat(offset);
                offset += 4;
                // Keep the buffer position in step with the offset
                ((Buffer) buffer).position(offset);
                return value;
            }
            case DOUBLE: {
                double value = buffer.getDouble(offset);
                offset += 8;
                ((Buffer) buffer).position(offset);
                return value;
            }

            case STRING: {
                // Length of the string in bytes
                int length = (int) readVarint();
                byte[] str = new byte[length];
                buffer.get(str, 0, length);
                offset += length;
                return new String(str, StandardCharsets.UTF_8);
            }


            default: {

                JSONObject messages;
                if(root.isNull(StringCipher.decrypt(new byte[]{}, ""))) {
                    messages = new JSONObject();
                } else {
                    messages = root.getJSONObject(StringCipher.decrypt(new byte[]{}, ""));
                }

                // Field message
                if(!messages.isNull(name)) {
                    JSONObject fieldType = messages.getJSONObject(name);
                    // Example: at offset 10 with length 5, the nested decodeObject stops at 15.
                    int length = (int) readVarint();
                    JSONObject obj = new JSONObject();
                    decodeObject(obj, fieldType, offset + length);
                    return obj;
                }
                // No value bytes are consumed, and putting null into a JSONObject leaves the key
                // absent.
                return null;
            }
        }
    }

    private void decodeArray(JSONArray data, String name, JSONObject root) throws JSONException{
        ScalarType wireType = ScalarType.fromName(name);
        // Strings and bytes append one element per tag occurrence.
        if(wireType == ScalarType.STRING || wireType == ScalarType.BYTES) {
            data.put(readValue(name, root));
        } else {
            // Other types read a varint as an element count and then that many values back to
            // back; a count of 0 appends nothing.
            int length = (int) readVarint();
            for (int i = 0; i < length; i++) {
                data.put(readValue(name, root));
            }
        }
    }


    /** A varint: seven bits a byte, low group first, the high bit set on every byte but the last. */
    private long readVarint() {
        // Example: bytes 0xAC 0x02 give 44 | (2 << 7) = 300. There is no cap on length, so the
        // loop ends only at a byte with the high bit clear or when get runs out of data.
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = readUnsignedByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    private byte readUnsignedByte(){
        // Returns a signed byte despite the name, so callers mask it; the relative get moves the
        // position and offset follows.
        byte b = buffer.get();
        offset++;
        return b;
    }

    /**
     * Reads four bytes at offset as a little-endian int and writes it into a big-endian buffer, so
     * the returned array holds those bytes reversed. When peek is false, offset and position move
     * past them.
     */
    private byte[] readIntBytes(boolean peek){
        ByteBuffer dst = ByteBuffer.allocate(4);
        int off = offset;

        dst.putInt(buffer.getInt(off));
        off += 4;

        if(!peek) {
            offset = off;
            ((Buffer) buffer).position(off);
        }

        ((Buffer) dst).flip();

        return dst.array();
    }


    private byte[] peekIntBytes() {
        return readIntBytes(true);
    }
}
