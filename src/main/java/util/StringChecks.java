/*
 * Null-tolerant string tests: isBlank is true for null or text that trims to nothing, isEmpty only
 * for null or zero length.
 */
package util;

public class StringChecks
{
    public static boolean isBlank(String str) {
        return str == null || "".equals(str.trim());
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
