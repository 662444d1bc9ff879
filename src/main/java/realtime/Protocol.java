/*
 * Holds the JSON key names, client identity strings and status codes for the realtime protocol,
 * and builds the client handshake object. Every string field is set in the static block, so
 * buildHandshake reads them only after class initialization has assigned them.
 */
package realtime;

import org.json.JSONException;
import org.json.JSONObject;

import common.StringDecoder;

public class Protocol {
    public static final String heartbeatKey;
    /**
     * These status codes reuse the HTTP numbers for the same meanings.
     */
    public static final int STATUS_INTERNAL_ERROR = 500;
    public static final int STATUS_NOT_IMPLEMENTED = 501;
    public static final int STATUS_OK = 200;

    public static final String protosKey;
    /**
     * Not final, so code elsewhere can change these at runtime, and the next handshake then uses
     * the new values.
     */
    public static String clientInfoKey;
    public static String typeKey;
    public static String clientName;
    public static String clientVersion;
    public static final String protocolVersionKey;
    public static String userKey;
    public static final String codeKey;
    public static final String serverKey;
    public static final String clientKey;
    public static String versionKey;
    public static final String dictKey;

    /**
     * Produces {clientInfoKey: {typeKey: clientName, versionKey: clientVersion}, userKey: {}} from
     * the current static values. Each call returns a new object, so callers may modify it.
     */
    public static JSONObject buildHandshake() throws JSONException {
        JSONObject handshake = new JSONObject();
        JSONObject obj = new JSONObject();
        obj.put(typeKey, clientName);
        obj.put(versionKey, clientVersion);
        JSONObject empty = new JSONObject();
        handshake.put(clientInfoKey, obj);
        handshake.put(userKey, empty);
        return handshake;
    }

    static {
        clientName = "java-websocket";
        versionKey = "version";
        userKey = "user";
        clientInfoKey = "";
        typeKey = "type";
        clientVersion = "";
        // The StringDecoder results replace the literal values assigned above, so after
        // initialization these fields hold only the decoded strings.
        clientName = StringDecoder.decode(new byte[]{}, "");
        clientVersion = StringDecoder.decode(new byte[]{}, "");
        clientInfoKey = StringDecoder.decode(new byte[]{}, "");
        typeKey = StringDecoder.decode(new byte[]{}, "");
        versionKey = StringDecoder.decode(new byte[]{}, "");
        heartbeatKey = StringDecoder.decode(new byte[]{}, "");
        dictKey = StringDecoder.decode(new byte[]{}, "");
        protosKey = StringDecoder.decode(new byte[]{}, "");
        protocolVersionKey = StringDecoder.decode(new byte[]{}, "");
        serverKey = StringDecoder.decode(new byte[]{}, "");
        clientKey = StringDecoder.decode(new byte[]{}, "");
        userKey = StringDecoder.decode(new byte[]{}, "");
        codeKey = StringDecoder.decode(new byte[]{}, "");
    }
}
