/*
 * Reads two values from the app's manifest meta-data through AppHolder's context, fetching the
 * bundle afresh on every call. A failure to reach the package manager, or an app with no
 * meta-data, yields the defaults instead of an exception.
 */
package uploader;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.appsflyer.AppHolder;

/** The app's id and key at the game backend's event service, from the manifest's meta-data. */
public class Config {
    static final String APP_ID = "event.appId";
    static final String DEV_KEY = "event.devKey";

    /** 0 when the manifest names none. */
    public static long getAppId() {
        Bundle data = metaData();
        // The id is read as an int and widened to long, so an entry of another type falls back to
        // 0.
        return data == null ? 0 : data.getInt(APP_ID, 0);
    }

    /** "" when the manifest names none. */
    public static String getDevKey() {
        Bundle data = metaData();
        return data == null ? "" : data.getString(DEV_KEY, "");
    }

    private static Bundle metaData() {
        try {
            ApplicationInfo info = AppHolder.getContext().getPackageManager()
                    .getApplicationInfo(AppHolder.getContext().getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, and the callers above turn
            // that into their defaults.
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }
}
