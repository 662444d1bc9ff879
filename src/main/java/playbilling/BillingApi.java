/*
 * Static facade over the BillingManager singleton: most methods forward their arguments to it and
 * return its result unchanged, while setters store values in SdkState's static fields. init must
 * run first, because it saves the activity and callback in SdkState, initialises the manager, then
 * sends a tracking event. launchPurchase later relies on that saved activity to reach the UI
 * thread. The onResume, onPause and onDestroy lifecycle methods pass their activity straight
 * through to the manager.
 */
package playbilling;

import android.app.Activity;
import android.util.Log;

import androidx.collection.ArrayMap;

import tracking.EventTracker;
import crypt_abroad.StringCrypt;

public class BillingApi {

    private static String TAG = StringCrypt.decode(new byte[]{}, "");

    public static void init(Activity act, BillingCallback config) {
        // Enables SDK debug logging exactly when StorageUtils reports a debug setting for this
        // activity.
        com.appsflyer.SdkLog.setDebug(common.StorageUtils.isDebug(act));

        // These static fields are set before the manager is initialised; launchPurchase
        // dereferences SdkState.activity, so calling it before init throws NullPointerException.
        SdkState.activity = act;
        SdkState.config = config;

        BillingManager.getInstance().init(act);

        EventTracker.track(StringCrypt.decode(new byte[]{}, ""), new ArrayMap<String, Object>() {{
            put(StringCrypt.decode(new byte[]{}, ""), StringCrypt.decode(new byte[]{}, ""));
            put(StringCrypt.decode(new byte[]{}, ""), StringCrypt.decode(new byte[]{}, ""));
        }});
    }

    public static void onResume(Activity context) {
        BillingManager.getInstance().onResume(context);
    }

    public static void onPause(Activity context) {
        BillingManager.getInstance().onPause(context);
    }

    public static void setExtraInfo(String info) {
        SdkState.extraInfo = info;
    }

    public static boolean isBillingInitSuccess() {
        return BillingManager.getInstance().isBillingInitSuccess();
    }

    public static void queryProducts(final String[] ids, final String[] types) {
        BillingManager.getInstance().loadSkus(ids, types);
    }

    public static void refresh() {
        BillingManager.getInstance().restorePurchases();
    }

    public static void launchBillingFlow(String id) {
        // Uses empty developer id and order key.
        launchPurchase(id, "", "");
    }

    public static void launchPurchase(final String productId, final String developerId, final String orderKey) {
        // Posting to the saved activity's UI thread lets callers use any thread, but the purchase
        // starts after this method returns.
        SdkState.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                BillingManager.getInstance().launchPurchase(productId, developerId, orderKey);
            }
        });
    }

    public static String getPrice(String productId) {
        return BillingManager.getInstance().getSkuPrice(productId);
    }

    /** The price as an amount in the store's currency, as text ("" when the product is unknown). */
    public static String getPriceAmount(String productId) {
        long micros = BillingManager.getInstance().getSkuPriceMicros(productId);
        // Divides micros by one million: 1990000 gives 1.990000, stripped to "1.99"; 10000000
        // strips to 1E+1, which toPlainString prints as "10"; zero or negative micros yield "".
        return micros <= 0 ? "" : java.math.BigDecimal.valueOf(micros, 6).stripTrailingZeros().toPlainString();
    }

    public static void setPublicKey(String key) {
        SdkState.publicKey = key;
    }

    public static boolean isSubscription(String productId) {
        return BillingManager.getInstance().isSubscription(productId);
    }

    public static void onDestroy(Activity activity) {
        BillingManager.getInstance().release(activity);
    }

    public static String getTitle(String productId) {
        return BillingManager.getInstance().getSkuTitle(productId);
    }

    public static boolean checkPurchase(String productId) {
        boolean res = BillingManager.getInstance().checkPurchase(productId);

        // Logs the product id and result at verbose level; the result is returned unchanged.
        Log.v(TAG, productId + StringCrypt.decode(new byte[]{}, "") + res);

        return res;
    }

    public static long getExpireTime(String productId) {
        return BillingManager.getInstance().getExpireTime(productId);
    }

    public static String getOrderInfo(String productId) {
        return BillingManager.getInstance().getOrderInfo(productId);
    }
}
