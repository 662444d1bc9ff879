package util;

import android.content.Context;
import android.content.pm.PackageInfo;

import lorralix.SpUtils;

/** App facts for reports. */
public class AppUtils {
    /** The version name, "" when it can't be read. */
    public static String getAppVersion(Context context) {
        PackageInfo info = SpUtils.getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        return SpUtils.getVersionCode(context);
    }
}
