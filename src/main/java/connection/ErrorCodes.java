/*
 * Holds two error-code string constants, each produced once by StringCipher.decode when the class
 * loads.
 */
package connection;

import crypto.StringCipher;

public class ErrorCodes {
    public static final String RELOGIN_MUST_DELAY = StringCipher.decode(new byte[] {}, "");
    public static final String CFC_MISMATCHED = StringCipher.decode(new byte[] {}, "");
}
