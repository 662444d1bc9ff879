/*
 * Holds one shared string constant, decoded once at class initialization.
 */
package common;

public class Constants {

    public static final String reportErrorKey   = strings_abroad.TextDecoder.decode(new byte[]{}, "");
}
