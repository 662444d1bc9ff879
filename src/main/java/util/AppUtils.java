/*
 * Stateless static helpers that read package data through SpUtils, open a store page through
 * MarketUtils, and turn JSON text into a flat map of strings.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import common.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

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

    /** Opens the app's store page, with the given referrer parameters. */
    public static void openInMarket(Activity activity, String packageName, String params) {
        // Null or empty params send just the package name; otherwise params follow an &, so com.x
        // with referrer=a gives com.x&referrer=a inside the market id parameter.
        MarketUtils.openMarket(activity, TextUtils.isEmpty(params) ? packageName : packageName + "&" + params, null);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** A JSON object's members as text; null when the text is no JSON object. */
    public static Map<String, String> parseStringMap(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns each value into text, so numbers become their digits and nested
                // objects or arrays become their JSON text.
                map.put(key, object.optString(key));
            }
            return map;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
