package lorralix;

import errors_abroad.CodecException;
import jalnera.JsonMessage;
import org.json.JSONException;
import org.json.JSONObject;

public class BinaryDecoder {

    private JsonMessage schemaSource;
    private SchemaReader reader;

    public BinaryDecoder() {

    }

    public BinaryDecoder(JsonMessage schemaSource, SchemaReader reader) {
        this.schemaSource = schemaSource;
        this.reader = reader;
    }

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

    public String stringFor(String protoName, String json) throws CodecException, JSONException {
        byte[] bytes = this.schemaSource.encode(protoName, json);
        return new String(bytes);
    }

    public String decode(String name, byte[] data) throws CodecException, JSONException{
        return this.reader.decode(name, data);
    }

    public String decodeString(String name, String data) throws CodecException, JSONException {
        return this.reader.decode(name, data.getBytes());
    }
}
