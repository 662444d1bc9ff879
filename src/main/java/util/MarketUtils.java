/*
 * Tries a market details link first, pinned to the store package when one is named; if no activity
 * takes it, it retries as a Play Store web link with the same id.
 */
package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Opens an app's store page: in the given store app where one is named, on the web where no store app answers. */
public class MarketUtils {
    public static void openMarket(Activity activity, String appPackage, String storePackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
        if (!TextUtils.isEmpty(storePackage)) {
            intent.setPackage(storePackage);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The fallback drops the store package, and a second ActivityNotFoundException here is
            // not caught, so it reaches the caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
        }
    }
}
