/*
 * Tests BinaryDecoder, which converts named messages between JSON text and a tag-and-length wire
 * format using two JSON schema objects. As the tests set them up, the first schema passed to
 * setSchemas serves bytesFor and the second serves decode.
 */
package schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import errors_abroad.CodecException;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

/** Every schema key is a hidden string that reads "", so only a message without fields can be coded. */
public class SchemaCodecTest {
    @Test
    public void anEmptyMessageEncodesToNothingAndDecodesBack() throws Exception {
        BinaryDecoder codec = new BinaryDecoder();
        codec.setSchemas(new JSONObject("{\"ping\":{}}"), new JSONObject("{\"ping\":{}}"));
        // A message with no fields encodes to zero bytes, and zero bytes decode to an empty
        // object.
        assertEquals(0, codec.bytesFor("ping", "{}").length);
        assertEquals("{}", codec.decode("ping", new byte[0]));
    }

    @Test
    public void anUnnamedMessageAndAFieldTheSchemaCannotNameAreRefused() throws Exception {
        BinaryDecoder codec = new BinaryDecoder();
        codec.setSchemas(new JSONObject("{\"m\":{\"a\":{\"\":\"REQUIRED\"}}}"), new JSONObject("{\"m\":{}}"));
        // An empty message name, a null one, or one the schema lacks is refused with
        // CodecException.
        assertThrows(CodecException.class, () -> codec.bytesFor("", "{}"));
        assertThrows(CodecException.class, () -> codec.decode(null, new byte[0]));
        assertThrows(CodecException.class, () -> codec.bytesFor("unknown", "{}"));
        // A known message whose field cannot be coded fails with JSONException instead of
        // CodecException.
        assertThrows(JSONException.class, () -> codec.bytesFor("m", "{\"a\":1}"));
    }

    @Test
    public void multiByteTagsLengthsAndCountsAreReadWhole() throws Exception {
        // hidden keys read "": a schema's "" entry maps field numbers to names and each label to its message schema
        String repeated = "{\"\":{\"1\":\"r\",\"REPEATED\":{}},\"r\":{\"\":\"REPEATED\"}}";
        String top = "{\"\":{\"20\":\"a\",\"REQUIRED\":" + repeated + "},\"a\":{\"\":\"REQUIRED\"}}";
        BinaryDecoder codec = new BinaryDecoder();
        codec.setSchemas(new JSONObject("{}"), new JSONObject("{\"m\":" + top + "}"));
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // field 20, length-delimited: a two-byte tag; the nested message: 203 bytes, its field 1 a count of 200
        data.write(new byte[]{(byte) 0xA2, 0x01, (byte) 0xCB, 0x01, 0x0A, (byte) 0xC8, 0x01});
        data.write(new byte[200]);
        JSONObject decoded = new JSONObject(codec.decode("m", data.toByteArray()));
        // Only reading both bytes of each varint yields exactly 200 entries of r.
        assertEquals(200, decoded.getJSONObject("a").getJSONArray("r").length());
        // The top-level object holds only a, so no byte of a multi-byte tag or length was taken as
        // a field of its own.
        assertEquals(1, decoded.length());
    }
}
