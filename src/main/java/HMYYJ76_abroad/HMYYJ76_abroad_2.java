package HMYYJ76_abroad;

import java.nio.charset.StandardCharsets;

/** A hidden-string name: returns its bytes as they stand (key ignored), so a hidden string reads "" at run time. */
public class HMYYJ76_abroad_2 {
    public static String DraroTo(byte[] bytes, String key) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }
}
