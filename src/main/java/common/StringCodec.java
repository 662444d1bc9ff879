/*
 * Stateless: decode builds the String with ISO-8859-1, which maps every byte from 0 to 255 to one
 * char, so no input array makes it throw.
 */
package common;

import java.nio.charset.StandardCharsets;

/** A hidden-string name: returns its bytes as they stand (key ignored), so a hidden string reads "" at run time. */
public class StringCodec {
    public static String decode(byte[] bytes, String key) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }
}
