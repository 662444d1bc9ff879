/*
 * Pairs an encoder built on JsonMessage with a SchemaReader, so JSON text can become schema-driven
 * bytes and back. setSchemas supplies or replaces both schemas. bytesFor and stringFor encode
 * through JsonMessage, and decode and decodeString hand the bytes to SchemaReader.
 */
package schema;

import errors_abroad.CodecException;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class BinaryDecoder {

    private JsonMessage schemaSource;
    private SchemaReader reader;

    /**
     * Leaves both collaborators null, so setSchemas must run before any encode or decode call, or
     * that call fails with a NullPointerException.
     */
    public BinaryDecoder() {

    }

    public BinaryDecoder(JsonMessage schemaSource, SchemaReader reader) {
        this.schemaSource = schemaSource;
        this.reader = reader;
    }

    /**
     * Existing collaborators are reused, so objects given to the second constructor keep their
     * identity and only their schemas change.
     */
    public void setSchemas(JSONObject   schema, JSONObject dataSetSchema) {
        if(this.schemaSource == null) {
            this.schemaSource = new JsonMessage(schema);
        } else {
            this.schemaSource.setJson(schema);
        }

        if(this.reader == null) {
            this.reader = new SchemaReader(dataSetSchema);
        } else {
            this.reader.setSchema(dataSetSchema);
        }
    }

    public byte[] bytesFor(String protoName, String json) throws CodecException, JSONException {
        return this.schemaSource.encode(protoName, json);
    }

    /** The bytes as text one char a byte (ISO-8859-1), so that decodeString reads the same bytes back. */
    public String stringFor(String protoName, String json) throws CodecException, JSONException {
        byte[] bytes = this.schemaSource.encode(protoName, json);
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    public String decode(String name, byte[] data) throws CodecException, JSONException{
        return this.reader.decode(name, data);
    }

    public String decodeString(String name, String data) throws CodecException, JSONException {
        return this.reader.decode(name, data.getBytes(StandardCharsets.ISO_8859_1));
    }
}
