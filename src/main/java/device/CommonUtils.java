/*
 * Two static helpers with no state. normalize turns null into an empty String and trims everything
 * else, so a value of only spaces is also reported as empty. getChannel reads the manifest
 * meta-data key channel through SpUtils.
 */
package device;

import android.content.Context;

import common.SpUtils;

/** Device-info helpers: report-safe build fields and the distribution channel. */
public class CommonUtils {
    private static final String CHANNEL_META_DATA = "channel";

    /** A build field as reported: trimmed, "" for none. */
    public static String normalize(String value) {
        return value == null ? "" : value.trim();
    }

    /** The distribution channel, from the manifest's meta-data. */
    public static String getChannel(Context context) {
        return SpUtils.getMetaData(context, CHANNEL_META_DATA);
    }
}
