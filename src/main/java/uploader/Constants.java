/*
 * Holds string constants that are each built by StringCipher.Decoder.decode from a byte array and
 * a key. No literal is written out; every value is computed once, when the class is first
 * initialized, and then stays fixed as a final static field.
 */
package uploader;

public class Constants {
    public static final String KEY_URL_PREFIX = StringCipher.Decoder.decode(
            new byte[]{}, "");

    public static final String KEY_UID =
            StringCipher.Decoder.decode(new byte[]{}, "");
    public static final String KEY_MSGID =
            StringCipher.Decoder.decode(new byte[]{}, "");
    public static final String KEY_WSS_URL =
            StringCipher.Decoder.decode(new byte[]{}, "");
    public static final String KEY_APP_PAUSE_TIME =
            StringCipher.Decoder.decode(new byte[]{}, "");
    public static final String MM2_KEY_UID_LONG =
            StringCipher.Decoder.decode(new byte[]{}, "");
    public static final String MM2_KEY_UID_TOKEN =
            StringCipher.Decoder.decode(new byte[]{}, "");
    public static final String MM2_KEY_MM2_WSS_URL_PREFIX =
            StringCipher.Decoder.decode(new byte[]{}, "");
}
