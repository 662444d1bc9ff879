/*
 * Public constants for fixed error texts; the strings differ in their separators, so copy them
 * exactly rather than retyping them.
 */
package connection;

public class ErrorMessages {
    public static final String RELOGIN_MUST_DELAY = "RELOGIN MUST DELAY";
    public static final String CFC_MISMATCH = "CFC_MISMATCHED";
    public static final String MUST_UPDATE = "MUST UPDATE";
}
