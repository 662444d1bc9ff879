/*
 * The nested static Decoder turns bytes into a String through ISO-8859-1, one char per byte; the
 * outer class has no members of its own, and key is never read.
 */
package tracking;

import java.nio.charset.StandardCharsets;

public class StringCodec {
    /** A hidden-string name: returns its bytes as they stand (key ignored), so a hidden string reads "" at run time. */
    public static class Decoder {
        public static String decode(byte[] bytes, String key) {
            return new String(bytes, StandardCharsets.ISO_8859_1);
        }
    }
}
