/*
 * Turns a JSON string into protobuf-style binary, driven by a schema object that maps message
 * names to per-field schemas. The schema must be set, by the constructor or setJson, before encode
 * runs. encode picks the message schema, parses the input and checks it with the recursive
 * validate before any bytes are written. encodeMessage then walks the input's fields, sending
 * repeated ones to encodeArray and single ones to encodeValue. Nested messages are encoded into
 * their own ProtoWriter and copied in with a length prefix, and makeTag builds every field tag
 * from a field number and a wire type.
 */
package schema;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import exception_abroad.JsonEncodeException;
import strings_abroad.StringDecoder;
import util.StringChecks;

public class JsonMessage
{
    /**
     * Schema root: each key is a message name whose value maps field names to field schemas
     * holding a label, a type name and a field number.
     */
    private JSONObject json;
    public JsonMessage() {
        super();
    }
    
    public JsonMessage(JSONObject json) {
        super();
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    /**
     * JSON数据编码
     * @param messageName 消息名
     * @param json JSON字符串
     * @return 编码后的二进制数据
     * @throws JsonEncodeException
     * @throws JSONException
     */
    public byte[] encode(String messageName, String json)
        throws JsonEncodeException, JSONException
    {
        if (StringChecks.isEmpty(messageName) || StringChecks.isEmpty(json))
        {
            throw new JsonEncodeException(StringDecoder.decode(new byte[]{}, "")+json+StringDecoder.decode(new byte[]{}, "")+messageName);
        }
        // Checked first so a missing or JSON-null message name gives a JsonEncodeException instead
        // of the JSONException that getJSONObject would throw.
        if(this.json.isNull(messageName)) {
            throw new JsonEncodeException(StringDecoder.decode(new byte[]{}, "")+json+StringDecoder.decode(new byte[]{}, "")+messageName);
        }
        JSONObject schema = this.json.getJSONObject(messageName);
        JSONObject values = new JSONObject(json);
        // Validation runs before a writer exists, so a rejected input never produces partial
        // output.
        if (!validate(values,schema)) {
            throw new JsonEncodeException(StringDecoder.decode(new byte[]{}, "")+json+StringDecoder.decode(new byte[]{}, "")+messageName);
        }
        ProtoWriter stream = new ProtoWriter();
        if(schema!=null) {
            encodeMessage(stream, schema, values);
            return stream.toBytes();
        }
        return null;
    }
    
    /**
     * JSON数据校验
     * @throws JsonEncodeException
     * @throws JSONException
     */
    private boolean validate(JSONObject values, JSONObject message)
        throws JsonEncodeException, JSONException
    {
        if (values == null || message == null) {
            throw new JsonEncodeException(StringDecoder.decode(new byte[]{}, "")+values+StringDecoder.decode(new byte[]{}, "")+message);
        }
        // Walks the schema's fields, not the input's, so required fields that are absent from the
        // input are still found; fields whose schema lacks the label key are skipped.
        Iterator<String> keys = message.keys();
        while (keys.hasNext()) {
            String fieldName = keys.next();
            JSONObject schema = message.getJSONObject(fieldName);
            if (!schema.isNull(StringDecoder.decode(new byte[]{}, ""))) {
                String type = schema.getString(StringDecoder.decode(new byte[]{}, ""));
                String messageName = schema.getString(StringDecoder.decode(new byte[]{}, ""));
                JSONObject child = null;
                // Defaulting to empty objects lets the later isNull lookups run without a null
                // check.
                if(schema.isNull(StringDecoder.decode(new byte[]{}, ""))) {
                    child = new JSONObject();
                }else {
                    child = schema.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                }
                JSONObject enums = null;
                if(schema.isNull(StringDecoder.decode(new byte[]{}, ""))) {
                    enums = new JSONObject();
                }else {
                    enums = schema.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                }
                // An unknown label string makes valueOf throw IllegalArgumentException.
                FieldLabel fieldType = FieldLabel.valueOf(type);
                switch (fieldType) {
                    case REQUIRED:
                        //必填字段缺失
                        if (values.isNull(fieldName)) {
                            return false;
                        }
                        break;
                    case OPTIONAL:
                        break;
                    case REPEATED:
                        //数组中的每个元素单独校验
                        if (!values.isNull(fieldName) && !child.isNull(messageName)) {
                            JSONArray array = values.getJSONArray(fieldName);
                            for(int i = 0; i< array.length(); i++ ) {
                                if(!validate(array.getJSONObject(i), child.getJSONObject(messageName))) {
                                    return false;
                                }
                            }
                        }
                        // Skips the single-object check below, which would fail on an array value.
                        continue;
                    default:
                        continue;
                }
                // For REQUIRED and OPTIONAL fields, a present nested object is validated
                // recursively; an absent OPTIONAL field passes.
                if (!values.isNull(fieldName) && !child.isNull(messageName)
                    && !validate(values.getJSONObject(fieldName), child.getJSONObject(messageName))) {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * 编码过程，从schema里找到对应的字段和类型，还有对应的序号，然后编码成二进制
     * @throws JSONException
     */
    private void encodeMessage(ProtoWriter stream, JSONObject schema, JSONObject values)
        throws JSONException
    {
        // Iterates the input's keys, so output follows JSONObject key order, and an input key with
        // no field schema makes getJSONObject throw.
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String fieldName = keys.next();
            Object value = values.get(fieldName);
            JSONObject _schema = schema.getJSONObject(fieldName);
            String type = _schema.getString(StringDecoder.decode(new byte[]{}, ""));
            String messageName = _schema.getString(StringDecoder.decode(new byte[]{}, ""));
            int numName = _schema.getInt(StringDecoder.decode(new byte[]{}, ""));
            FieldLabel fieldType = FieldLabel.valueOf(type);
            switch (fieldType) {
                case REPEATED:
                    // An empty array writes nothing, not even a tag; a non-array value here throws
                    // ClassCastException.
                    if ((value != null) && (((JSONArray) value).length() > 0)) {
                        JSONArray array = (JSONArray) value;
                        encodeArray(array,_schema,stream,schema);
                    }
                    break;
                case REQUIRED:
                case OPTIONAL:
                    // The tag goes out before the value, and the enclosing schema is passed on so
                    // nested type names can be resolved.
                    stream.writeInt32NoTag(makeTag(messageName,numName));
                    encodeValue(value, messageName, stream, schema);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * 编码数组
     * @throws JSONException
     */
    private void encodeArray(JSONArray array, JSONObject _schema, ProtoWriter stream, JSONObject schema)
        throws JSONException
    {
        String type = _schema.getString(StringDecoder.decode(new byte[]{}, ""));
        int numName = _schema.getInt(StringDecoder.decode(new byte[]{}, ""));
        ScalarType wireType = ScalarType.fromName(type);
        // String and message elements each get their own tag; other scalars share one tag followed
        // by the element count, so [1,2,3] on field 4 writes tag, 3, then three values.
        if ((wireType == ScalarType.STRING) || (wireType == ScalarType.MESSAGE))
        {
            //每个元素各自写tag
            for (int i = 0; i < array.length(); i++)
            {
                stream.writeInt32NoTag(makeTag(type,numName));
                encodeValue(array.get(i), type, stream, schema);
            }
        }
        else
        {
            //只写一次tag和元素个数
            stream.writeInt32NoTag(makeTag(type,numName));
            stream.writeInt32NoTag(array.length());
            for (int i = 0; i < array.length(); i++)
            {
                encodeValue(array.get(i), type, stream, schema);
            }
        }
    }
    
    /**
     * 编码数据
     * @throws JSONException
     */
    private void encodeValue(Object value, String type, ProtoWriter stream, JSONObject schema)
        throws JSONException
    {
        // Values are parsed from toString, so both numbers and numeric strings are accepted;
        // anything else throws NumberFormatException.
        ScalarType wireType = ScalarType.fromName(StringDecoder.decode(new byte[]{}, "") + type);
        switch (wireType)
        {
        
            case SINT32:
            // Both widths go through the 64-bit ZigZag writer.
            case SINT64: //ZigZag编码
                long num = Long.parseLong(value.toString());
                stream.writeSInt64NoTag(num);
                break;
            case DOUBLE://double
                double doubleValue = Double.parseDouble(value.toString());
                stream.writeDoubleNoTag(doubleValue);
                break;
            case FLOAT://float
                float floatValue = Float.parseFloat(value.toString());
                stream.writeFloatNoTag(floatValue);
                break;

            case BOOL:
                // Only the text "true", in any case, gives 1; every other value gives 0.
                stream.writeInt32NoTag(Boolean.parseBoolean(value.toString()) ? 1 : 0);
                break;
            case INT64:
            case INT32://Varint可变长度编码
                long value_int = Long.parseLong(value.toString());
                stream.writeInt64NoTag(value_int);
                break;
            case STRING://string
                // The length prefix counts UTF-8 bytes, not characters: "é" is one character but
                // writes length 2.
                byte[] bytes = value.toString().getBytes(StandardCharsets.UTF_8);
                int valueSize = bytes.length;
                stream.writeInt32NoTag(valueSize);
                stream.writeRawBytes(bytes);
                break;
            default:
                JSONObject enums = null;
                // Message types are looked up in a sub-object of the enclosing message schema,
                // again defaulting to empty.
                if(schema.isNull(StringDecoder.decode(new byte[]{}, ""))) {
                    enums = new JSONObject();
                }else {
                    enums = schema.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                }
                if(!enums.isNull(type)) {
                    // A separate writer is used because the byte length must be written before the
                    // nested bytes.
                    ProtoWriter stream1 = new ProtoWriter();
                    JSONObject _schema = enums.getJSONObject(type);
                    encodeMessage(stream1, _schema, (JSONObject) value);
                    byte[] buffer = stream1.toBytes();
                    stream.writeInt32NoTag(buffer.length);
                    stream.writeRawBytes(buffer);
                }
                break;
        }
    }
    
    /**
     * 计算tag
     */
    private int makeTag(String type,int num) {
        ScalarType wireType = ScalarType.fromName(StringDecoder.decode(new byte[]{}, "") + type);
        // Shift binds tighter than OR, so field 2 with wire value 2 gives 2<<3 | 2 = 18.
        return num << 3 | wireType.getValue();
    }


}
