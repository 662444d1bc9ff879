package lorralix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import errors_abroad.CodecException;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

/** Every schema key is a hidden string that reads "", so only a message without fields can be coded. */
public class SchemaCodecTest {
    @Test
    public void anEmptyMessageEncodesToNothingAndDecodesBack() throws Exception {
        BinaryDecoder codec = new BinaryDecoder();
        codec.setSchemas(new JSONObject("{\"ping\":{}}"), new JSONObject("{\"ping\":{}}"));
        assertEquals(0, codec.bytesFor("ping", "{}").length);
        assertEquals("{}", codec.decode("ping", new byte[0]));
    }

    @Test
    public void anUnnamedMessageAndAFieldTheSchemaCannotNameAreRefused() throws Exception {
        BinaryDecoder codec = new BinaryDecoder();
        codec.setSchemas(new JSONObject("{\"m\":{\"a\":{\"\":\"REQUIRED\"}}}"), new JSONObject("{\"m\":{}}"));
        assertThrows(CodecException.class, () -> codec.bytesFor("", "{}"));
        assertThrows(CodecException.class, () -> codec.decode(null, new byte[0]));
        assertThrows(CodecException.class, () -> codec.bytesFor("unknown", "{}"));
        assertThrows(JSONException.class, () -> codec.bytesFor("m", "{\"a\":1}"));
    }
}
