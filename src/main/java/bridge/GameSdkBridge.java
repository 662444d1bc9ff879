/*
 * Static entry points that the game's script side calls into. They forward ad, event-tracking,
 * analytics, billing, remote-config, device and vibration requests to singleton managers. Queries
 * come in two forms: one returns the value directly, and a "check"/"get" variant takes a callback
 * object and sends the same value back through ExportJavaFunction.CallBackToJS. Calls that show or
 * hide UI, vibrate or report to MobclickAgent are posted to the AppHolder handler, so they run
 * later on that handler's thread rather than on the caller's thread. init enables SdkManager and,
 * after a short delay, flushes pending callbacks and then launches AnalyticsManager.
 */
package bridge;

import ads.AdsManager;

import tracking.EventTracker;

import android.text.TextUtils;
import android.util.Log;

import codec.StringDecoder;

import com.appsflyer.SdkInitializer;
import com.appsflyer.AppLovinInitializer;
import com.appsflyer.UmengTracker;
import com.appsflyer.AppHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONObject;

import manager.AnalyticsManager;

import com.google.gson.reflect.TypeToken;

import util.AppUtils;
import device.DeviceInfo;
import device.VibratorHelper;

public class GameSdkBridge {

    /**
     * Log tag shared by the logging calls below; it is decoded once, when the class is loaded.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * 初始化
     * @param key
     */
    public static void init(final String key) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        SdkManager app = SdkManager.getInstance();
        // The flag is set synchronously, so it is already true before the delayed task below runs.
        app.enabled = true;
        // The 10 ms delay lets init return to the caller first. Inside the task, pending callbacks
        // are sent before the analytics launch, so anything queued earlier is delivered ahead of
        // launch-time work.
        AppHolder.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CallbackDelegate.getInstance().sendPending();
                AnalyticsManager.getInstance().launch();
            }
        }, 10);
    }

    /**
     * 登录 成功
     * @param userId
     * @param extra
     */
    public static void onLoginSuccess(String userId, String extra) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Passes the user id and extra string unchanged to the tracker; nothing here parses or
        // checks them.
        EventTracker.onLoginSuccess(userId, extra);
    }

    /**
     * 显示激励视频，是否加载完成
     * @param placementId
     * @return
     */
    public static boolean hasRewardedVideoAd(String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Runs on the caller's thread and returns the ad manager's current readiness as it is at
        // the moment of the call.
        return AdsManager.getInstance().hasRewardedVideo(placementId);
    }

    /**
     * Same readiness query as hasRewardedVideoAd, but the boolean goes to the script callback
     * object instead of being returned; it is computed immediately, not posted.
     */
    public static void checkRewardedVideo(Object callBack, String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        boolean isHas = AdsManager.getInstance().hasRewardedVideo(placementId);
        ExportJavaFunction.CallBackToJS(callBack, StringDecoder.decode(new byte[]{}, ""), isHas);
    }

    /**
     * 显示激励视频
     * @param placementId
     */
    public static void showRewardedVideoAd(final String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Showing is posted to the handler, so this method returns before the ad is shown and
        // reports no outcome to the caller.
        AppHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdsManager.getInstance().showRewardedVideo(placementId);
            }
        });
    }

    /**
     * 显示插屏，是否加载完成
     * @param placementId
     * @return
     */
    public static boolean hasInterstitialAd(String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        return AdsManager.getInstance().hasInterstitialAd(placementId);
    }

    /**
     * Callback form of hasInterstitialAd; it evaluates synchronously and passes the boolean to
     * CallBackToJS under a decoded name.
     */
    public static void checkInterstitialAd(Object callBack, String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        boolean isHas = AdsManager.getInstance().hasInterstitialAd(placementId);
        ExportJavaFunction.CallBackToJS(callBack, StringDecoder.decode(new byte[]{}, ""), isHas);
    }

    /**
     * 显示插屏
     * @param placementId
     */
    public static void showInterstitialAd(final String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Posted like the rewarded-video show, so the call returns before the interstitial
        // appears.
        AppHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdsManager.getInstance().showInterstitialAd(placementId);
            }
        });
    }

    /**
     * 显示banner
     * @param position
     */
    public static void showBannerAd(final int position) {
        // The position value is forwarded as given; its meaning and valid range are decided by
        // AdsManager.
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AppHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdsManager.getInstance().showBannerAd(position);
            }
        });
    }

    /**
     * 关闭banner
     */
    public static void dismissBannerAd() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AppHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Hiding is posted too, so a hide requested after a show runs after that show on
                // the same handler queue.
                AdsManager.getInstance().hideBannerAd();
            }
        });
    }

    /**
     * 事件上报
     * @param eventName
     */
    public static void logEvent(String eventName) {
        // Defaults uploadImmediately to false.
        logEvent(eventName, false);
    }

    public static void logEvent(String eventName, boolean uploadImmediately) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventName + StringDecoder.decode(new byte[]{}, "") + uploadImmediately);
        // An event whose name equals this decoded string is dropped before it reaches the tracker.
        // The string is decoded again on every call.
        if(StringDecoder.decode(new byte[]{}, "").equals(eventName)){
            return;
        }
        // The count-style track overload is given a fixed value of 1 for each call.
        EventTracker.track(eventName, 1, uploadImmediately);
    }

    public static void logEventStatus(String eventName, String status) {
        logEventStatus(eventName, status, false);
    }

    /**
     * Status variant of logEvent; it applies the same name filter and then passes the status
     * string to the tracker.
     */
    public static void logEventStatus(String eventName, String status, boolean uploadImmediately) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventName + StringDecoder.decode(new byte[]{}, "") + status + StringDecoder.decode(new byte[]{}, "") + uploadImmediately);
        if(StringDecoder.decode(new byte[]{}, "").equals(eventName)){
            return;
        }
        EventTracker.track(eventName,status,uploadImmediately);
    }

    public static void logEventNormal(String eventName,String extra) {
        logEventNormal(eventName, extra, false);
    }

    public static void logEventNormal(String eventName,String extra, boolean uploadImmediately) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventName + StringDecoder.decode(new byte[]{}, "") + uploadImmediately);
        // A null or empty extra is logged as an error and nothing is tracked, so the event is lost
        // rather than sent without attributes.
        if (TextUtils.isEmpty(extra)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        } else {
            try {
                // The anonymous TypeToken subclass keeps the generic map type at runtime for Gson.
                // Gson turns untyped JSON numbers into Double, so "{\"level\":3}" becomes level ->
                // 3.0 in the map.
                HashMap<String, Object> map = SdkInitializer.gson().fromJson(extra, new TypeToken<HashMap<String, Object>>(){}.getType());
                EventTracker.track(eventName, map, uploadImmediately);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void logEventNormal(String eventName, Map<String, Object> map) {
        logEventNormal(eventName, map, false);
    }

    /**
     * Unlike the string overloads, this one applies no name filter and no null or empty check; the
     * map is forwarded exactly as given.
     */
    public static void logEventNormal(String eventName, Map<String, Object> map, boolean uploadImmediately) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventName + StringDecoder.decode(new byte[]{}, "") + uploadImmediately);
        EventTracker.track(eventName, map, uploadImmediately);
    }

    public static void setLogDebug(boolean enable) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + enable);
    }

    /**
     * 错误上报
     * @param error
     */
    public static void reportError(String error) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Forwards the raw error text to UmengTracker.
        UmengTracker.reportError(error);
    }

    //友盟统计
    public static void onEvent(String eventName) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // MobclickAgent reporting is posted to the handler; eventName is captured by the Runnable
        // because it is effectively final.
        AppHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEvent(AppHolder.getContext(),eventName);
            }
        });
    }

    //友盟统计
    public static void onEvent(String eventName, String value) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AppHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Two-argument form that attaches a single value string to the event.
                MobclickAgent.onEvent(AppHolder.getContext(),eventName,value);
            }
        });
    }

    //友盟统计
    public static void onEventMap(String eventName, String mapStr) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // If parseStringMap returns null, nothing is posted and the event is silently skipped.
        final Map<String, String> map = AppUtils.parseStringMap(mapStr);
        if (null != map) {
            AppHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MobclickAgent.onEvent(AppHolder.getContext(), eventName, map);
                }
            });
        }
    }

    public static void onEventMap(String eventName, Map<String, String> map) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // A null map causes the same silent skip as a failed parse in the string overload.
        if (null != map) {
            AppHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MobclickAgent.onEvent(AppHolder.getContext(), eventName, map);
                }
            });
        }

    }

    public static void onEventValue(String eventId, String mapStr, final int value) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Here a failed parse does not skip the event. For example, an unparsable mapStr with
        // value 5 still reports the event with an empty map and the value 5.
        Map<String, String> map = AppUtils.parseStringMap(mapStr);
        if (map == null){
            map = new HashMap<>();
        }
        onEventValue(eventId, map, value);
    }

    public static void onEventValue(final String eventName, final Map<String, String> map, final int value) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Only direct callers can reach this check with null, because the string overload always
        // substitutes an empty map.
        if (null != map) {
            AppHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MobclickAgent.onEventValue(AppHolder.getContext(), eventName, map, value);
                }
            });
        }
    }

    /**
     * 日志输出
     * @param content
     */
    public static void gameLog(String content) {
        // Logs the content verbatim at verbose level under the shared tag, with no decoding or
        // prefix.
        Log.v(TAG, content);
    }


    public static boolean isBillingInitSuccess() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Synchronous billing readiness query; checkBillingInit sends the same value through a
        // callback.
        return AnalyticsManager.getInstance().isBillingInitSuccess();
    }

    public static void checkBillingInit(Object callBack) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        boolean isSuccess = AnalyticsManager.getInstance().isBillingInitSuccess();
        ExportJavaFunction.CallBackToJS(callBack, StringDecoder.decode(new byte[]{}, ""), isSuccess);
    }

    public static void launchBillingFlow(String sku) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + sku);
        // The sku is appended to the log line and forwarded; the purchase flow itself is not
        // posted to the handler.
        AnalyticsManager.getInstance().launchBillingFlow(sku);
    }

    public static void consumeBillingIapPurchase(String purchase) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + purchase);
        // The purchase string is forwarded exactly as received.
        AnalyticsManager.getInstance().consumeBillingIapPurchase(purchase);
    }

    public static boolean isNetworkAvailable() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Connectivity is read from DeviceInfo at the moment of the call, using the application
        // context from AppHolder.
        return DeviceInfo.isNetworkConnected(AppHolder.getContext());
    }

    public static void checkNetworkAvailable(Object callBack) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        boolean isAvailable = DeviceInfo.isNetworkConnected(AppHolder.getContext());
        ExportJavaFunction.CallBackToJS(callBack, StringDecoder.decode(new byte[]{}, ""), isAvailable);
    }

    public static String countryLanguageCode() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Locale.toString joins language, country and any variant or script fields, so the
        // resulting string can carry more than two fields.
        String locale = AppHolder.getContext().getResources().getConfiguration().locale.toString();
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + locale);
        if (!TextUtils.isEmpty(locale)) {
            // The decoded substring is first replaced with another decoded string, and then the
            // string is split on a decoded separator.
            locale = locale.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            String[] sp = locale.split(StringDecoder.decode(new byte[]{}, ""));
            // When the split gives more than two pieces, only the first two are kept and joined.
            // For example, pieces a, b and c give a + joiner + b, while two or fewer pieces leave
            // the replaced string whole. An empty locale skips all of this and is returned as it
            // is.
            if (sp.length > 2) {
                locale = sp[0] + StringDecoder.decode(new byte[]{}, "") + sp[1];
            }
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + locale);
        return locale;
    }

    public static void getCountryLanguageCode(Object callBack) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Reuses countryLanguageCode, so the callback receives the same trimmed value that the
        // direct call returns.
        String code = countryLanguageCode();
        ExportJavaFunction.CallBackToJS(callBack, StringDecoder.decode(new byte[]{}, ""), code);
    }

    public static String countryCode() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Reads the JVM default locale, which can differ from the resource configuration locale
        // used above. getCountry returns an empty string when no country is set.
        String code = Locale.getDefault().getCountry();
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + code);
        return code;
    }

    public static void getCountryCode(Object callBack) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        String code = countryCode();
        ExportJavaFunction.CallBackToJS(callBack, StringDecoder.decode(new byte[]{}, ""), code);
    }

    public static String ipCountryCode() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The code comes from AnalyticsManager, not from the device locale; how it is obtained and
        // when it becomes available are decided there.
        String code = AnalyticsManager.getInstance().getIpCountryCode();
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + code);
        return code;
    }

    public static void getIpCountryCode(Object callBack) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        String code = AnalyticsManager.getInstance().getIpCountryCode();
        ExportJavaFunction.CallBackToJS(callBack, StringDecoder.decode(new byte[]{}, ""), code);
    }

    public static double serverTimeMillis() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The long from AnalyticsManager is widened to double. Millisecond timestamps stay far
        // below 2^53 (about 9.0e15), so the widening is exact.
        return AnalyticsManager.getInstance().getServerTimeMillis();
    }

    public static long serverTimeMillisLong() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Same value as serverTimeMillis, but kept as a long.
        return AnalyticsManager.getInstance().getServerTimeMillis();
    }

    public static void getServerTimeMillis(Object callBack) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The callback receives the long value, not the widened double.
        long time = AnalyticsManager.getInstance().getServerTimeMillis();
        ExportJavaFunction.CallBackToJS(callBack, StringDecoder.decode(new byte[]{}, ""), time);
    }

    public static void showMediationDebugger() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Any exception thrown while opening the debugger for SdkManager's activity is caught and
        // printed, so it never reaches the script caller.
        try {
            AppLovinInitializer.showMediationDebugger(SdkManager.getInstance().activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Vibration methods skip logging and post the request, so the call returns before the device
     * vibrates.
     */
    public static void vibrateOneShot(final int milliseconds, final int amplitude) {
        AppHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                VibratorHelper.vibrate(AppHolder.getContext(), milliseconds, amplitude);
            }
        });
    }

    /**
     * The pattern string and the repeat value go unchanged to VibratorHelper.vibrateJson, which
     * parses them.
     */
    public static void vibrateWaveform(final String pattern, final int repeat) {
        AppHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                VibratorHelper.vibrateJson(AppHolder.getContext(), pattern, repeat);
            }
        });
    }

    public static void vibrateCancel() {
        AppHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Cancel is queued on the same handler as the vibrate calls, so it runs after any
                // vibrate posted before it.
                VibratorHelper.cancel(AppHolder.getContext());
            }
        });
    }

    public static void pMaxGetConfig(String config) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        List<Integer> typeList = new ArrayList<>();
        // Parse errors are caught after partial progress. The list keeps every element read before
        // the failure and is always passed on. Invalid JSON or a missing key gives an empty list.
        try {
            JSONObject jsonObject = new JSONObject(config);
            JSONArray typeJA = jsonObject.getJSONArray(StringDecoder.decode(new byte[]{90, 87, 88, 5, 62, 89, 93, 75}, ""));
            for (int i = 0; i < typeJA.length(); ++i){
                // The cast needs each element to be a JSON integer. For [1, 2, 2.5], the Double
                // 2.5 throws, the loop stops, and [1, 2] is stored; a number too large for an int
                // fails the same way.
                typeList.add((Integer)typeJA.get(i));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs even after an exception, so a bad config replaces any earlier config with a partial
        // or empty list.
        AnalyticsManager.getInstance().setPMaxConfig(typeList);
    }

    public static void pMaxCreate(final int placement, final String extra, final String adUnitId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            // Runs synchronously; exceptions from creation are printed and swallowed, so the
            // script side gets no failure signal.
            AnalyticsManager.getInstance().pMaxCreate(placement, extra, adUnitId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void stuffCreate(final int stuff, final String extra) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            // Same pattern as pMaxCreate: a synchronous call with exceptions printed and
            // swallowed.
            AnalyticsManager.getInstance().stuffCreate(stuff, extra);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void refreshOrders() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The three order methods pass their arguments straight to AnalyticsManager, run
        // synchronously on the caller's thread, and do no error handling here.
        AnalyticsManager.getInstance().refreshOrders();
    }

    public static void orderHistory(String ordersString) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AnalyticsManager.getInstance().orderHistory(ordersString);
    }

    public static void updateOrderState(String ordersString) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AnalyticsManager.getInstance().updateOrderState(ordersString);
    }

    public static void openAppInPlay(final String packageName) {
        AppHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // A null or empty package name falls back to this app's own package, so the store
                // page opens for the current app.
                String packageNameTmp = TextUtils.isEmpty(packageName) ? AppHolder.getContext().getPackageName() : packageName;
                AppUtils.openInMarket(
                        SdkManager.getInstance().activity,
                        packageNameTmp,
                        AnalyticsManager.getInstance().getMarketParams()
                );
            }
        });
    }

    public static boolean getEnableFunc(String funcName) {
        // The remote-config getters are thin pass-throughs; what each returns for an unknown key,
        // including whether def is used, is decided by AnalyticsManager.
        return AnalyticsManager.getInstance().getEnableFunc(funcName);
    }

    public static boolean getBooleanValue(String key, boolean def) {
        return AnalyticsManager.getInstance().getBooleanValue(key, def);
    }

    public static float getNumberValue(String key, float def) {
        return AnalyticsManager.getInstance().getNumberValue(key, def);
    }

    public static String getStringValue(String key, String def) {
        return AnalyticsManager.getInstance().getStringValue(key, def);
    }

    /**
     * The size and position values and the autoClick flag are forwarded unchanged inside the
     * posted task.
     */
    public static void adFlyShowIconAd(final String placementId, final int width, final int height, final int left, final int top, final boolean autoClick) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        AppHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdsManager.getInstance().adFlyShowIconAd(placementId, width, height, left, top, autoClick);
            }
        });
    }

    public static void adFlyHideIconAd(final String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        AppHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The hide is posted to the same handler as the show, so it runs after a show
                // requested earlier.
                AdsManager.getInstance().adFlyHideIconAd(placementId);
            }
        });
    }

    public static void okSpinLoadIconAd(final String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        AppHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdsManager.getInstance().okSpinLoadIconAd(placementId);
            }
        });
    }

    /**
     * Synchronous readiness check that logs the result before returning it.
     */
    public static boolean okSpinIsIconReady(final String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        boolean isHas = AdsManager.getInstance().okSpinIsIconReady(placementId);
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + isHas);
        return isHas;
    }

    public static void okSpinShowIconAd(final String placementId, final int width, final int height, final int left, final int top) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        AppHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Unlike the adFly icon, this show takes no autoClick flag.
                AdsManager.getInstance().okSpinShowIconAd(placementId, width, height, left, top);
            }
        });
    }

    public static void okSpinHideIconAd(final String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        AppHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdsManager.getInstance().okSpinHideIconAd(placementId);
            }
        });
    }

    /**
     * Synchronous query; no result is logged, unlike okSpinIsIconReady.
     */
    public static boolean okSpinIsInteractiveReady(String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        return AdsManager.getInstance().okSpinIsInteractiveReady(placementId);
    }

    public static void okSpinOpenInteractive(final String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        AppHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Opening is posted, so the call returns before the interactive view appears.
                AdsManager.getInstance().okSpinOpenInteractive(placementId);
            }
        });
    }

    /**
     * The parameters are not declared final but are captured by the Runnable; this compiles only
     * because none of them is reassigned in the method.
     */
    public static void flatAdsShowIconAd(String placementId, int width, int height, int left, int top) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        AppHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdsManager.getInstance().flatAdsShowIconAd(placementId, width, height, left, top);
            }
        });
    }

    public static void flatAdsHideIconAd(String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        AppHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The hide is posted on the same handler as the flatAds show, so the two run in
                // the order they were called.
                AdsManager.getInstance().flatAdsHideIconAd(placementId);
            }
        });
    }
}
