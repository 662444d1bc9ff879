package common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * SP 工具类
 * 未使用DataStore
 *
 */
@SuppressLint("ApplySharedPref")
public class SpUtils2 {
    private static SharedPreferences preferences;
    private static synchronized SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(context.getPackageName() + strings_abroad.TextDecoder.decode(new byte[]{}, ""), Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * 写入
     * @param context 上下文
     * @param key key
     * @param o obj
     */
    public static void putAndCommitKey(Context context, String key, int o) {
        if (context == null) return;
        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putInt(key, o).commit();
    }

    public static void putAndCommitKey(Context context, String key, float o) {
        if (context == null) return;
        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putFloat(key, o).commit();
    }

    public static void putAndCommitKey(Context context, String key, long o) {
        if (context == null) return;
        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putLong(key, o).commit();
    }

    public static void putAndCommitKey(Context context, String key, String o) {
        if (context == null) return;
        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putString(key, o).commit();
    }

    public static void putAndCommitKey(Context context, String key, boolean o) {
        if (context == null) return;
        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putBoolean(key, o).commit();
    }


    /**
     * 得到缓存的值
     * @param context 上下文
     * @param key 标识值
     * @param defaultObject 默认值
     */
    public static int getByKey(Context context, String key, int defaultObject){
        if (context == null) return defaultObject;
        SharedPreferences preferences = getPreferences(context);
        return preferences.getInt(key, defaultObject);
    }

    public static float getByKey(Context context, String key, float defaultObject){
        if (context == null) return defaultObject;
        SharedPreferences preferences = getPreferences(context);
        return preferences.getFloat(key, defaultObject);
    }

    public static long getByKey(Context context, String key, long defaultObject){
        if (context == null) return defaultObject;
        SharedPreferences preferences = getPreferences(context);
        return preferences.getLong(key, defaultObject);
    }

    public static String getByKey(Context context, String key, String defaultObject){
        if (context == null) return defaultObject;
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString(key, defaultObject);
    }

    public static Boolean getByKey(Context context, String key, Boolean defaultObject){
        if (context == null) return defaultObject;
        SharedPreferences preferences = getPreferences(context);
        return preferences.getBoolean(key, defaultObject);
    }


    public static boolean isDebug(Context context) {
        return ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    public static int getVersionCode(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode()));
        } else {
            return Integer.parseInt(String.valueOf(getPackageInfo(context).versionCode));
        }
    }
    /**
     * 获取包信息
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }


    /**
     * 获取静态元数据
     * @param context   上下文
     * @param key       键值
     */
    public static String getMetaData(Context context,String key){
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


}
