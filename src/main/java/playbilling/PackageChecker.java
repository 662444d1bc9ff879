/*
 * Checks whether the running app's package name equals either of two fixed decoded strings, and
 * exposes four more decoded string constants.
 */
package playbilling;

import android.content.Context;
import android.text.TextUtils;

import crypt_abroad.StringCrypt;

public final class PackageChecker {

    public static final String key1 = StringCrypt.decode(new byte[]{}, "");
    public static final String key2 = StringCrypt.decode(new byte[]{}, "");
    public static final String key3 = StringCrypt.decode(new byte[]{}, "");
    public static final String key4 = StringCrypt.decode(new byte[]{}, "");

    /** Whether the app's package name matches one of the two expected package names. */
    public static boolean isKnownPackage(Context context) {
        // True when either comparison matches.
        return TextUtils.equals(StringCrypt.decode(new byte[]{}, ""), context.getPackageName()) || TextUtils.equals(StringCrypt.decode(new byte[]{}, ""), context.getPackageName());
    }
}
