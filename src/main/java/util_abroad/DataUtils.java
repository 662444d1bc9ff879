/*
 * Reads and writes go to StorageUtils under the key as given, with reads defaulting to an empty
 * string. unzip wraps GzipUtil.uncompress and turns its IOException into null, while other
 * exceptions pass through.
 */
package util_abroad;

import android.content.Context;

import common.StorageUtils;

import java.io.IOException;

import util.GzipUtil;

/** The string store whose values may be marked as secret; the SDK's other string-store names point here. */
public class DataUtils {

    public static String getString(Context context, String key, boolean encrypted) {
        return StorageUtils.getByKey(context, key, "");
    }

    public static void putString(Context context, String key, String value, boolean encrypted) {
        StorageUtils.putAndCommitKey(context, key, value);
    }

    /** Unpacks a gzip text as util.GzipUtil packs it; null when it can't be read. */
    public static String unzip(String zip) {
        try {
            return GzipUtil.uncompress(zip);
        } catch (IOException e) {
            return null;
        }
    }
}
