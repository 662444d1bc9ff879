/*
 * Wraps the client billing manager in one process-wide instance that the SDK calls into. init
 * builds the client with this object as its listener, and loadSkus records product ids by kind and
 * asks the client for their details. Purchase callbacks come back through onPurchased and are
 * passed on to SdkState.config. Readiness uses two flags: loadSkus clears them, and the
 * detail-query callback sets them again. Several delegating methods (checkOrder, launchPurchase,
 * and the price and title getters) use the client without a null check, so they need init to have
 * run and release not to have followed.
 */
package playbilling;

import android.app.Activity;
import com.appsflyer.SdkLog;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArraySet;

import tracking.EventTracker;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class BillingManager implements playbilling.client.BillingManager.BillingListener {
    private final static String TAG = crypto.StringCipher.decrypt(new byte[]{}, "");

    private playbilling.client.BillingManager billingClient;
    /**
     * Both flags start true, so isBillingInitSuccess does not wait on a kind that loadSkus was
     * never given; loadSkus clears a flag only for a non-null array.
     */
    private boolean inAppReady = true;
    private boolean subsReady = true;
    /**
     * Local record of requested ids per kind, read by isSubscription and by the routing in
     * onPurchased; ids are only ever added, never removed.
     */
    private Set<String> inAppSkus = new ArraySet<>();
    private Set<String> subsSkus = new ArraySet<>();

    private BillingManager() {

    }

    public static BillingManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Replaces any existing client reference; the new client's constructor starts its store
     * connection immediately.
     */
    public void init(Activity activity) {
        billingClient = new playbilling.client.BillingManager(activity, this);
    }

    public void onResume(Activity activity) {

    }

    public void onPause(Activity activity) {
    }

    /**
     * Nulling the reference makes the null-checked methods (containsOrder, isBillingInitSuccess,
     * querySkuDetails, restorePurchases, checkPurchase, getOrderInfo) return their defaults
     * afterwards.
     */
    public void release(Activity activity) {
        if (billingClient != null) {
            billingClient.destroy();
            billingClient = null;
        }
    }

    /**
     * Unlike containsOrder below, this throws NullPointerException when no client exists.
     */
    public boolean checkOrder(String orderId) {
        return billingClient.containsOrder(orderId);
    }

    public boolean containsOrder(String orderId) {
        return billingClient != null && billingClient.containsOrder(orderId);
    }

    /**
     * developerPayload and orderId are passed on as the client's account and profile ids; the
     * client returns false when the product's details are not cached or billing is not ready.
     */
    public boolean launchPurchase(String sku, String developerPayload, String orderId) {
        return billingClient.purchase(sku, developerPayload, orderId);
    }

    /**
     * Example: loadSkus(new String[]{"a"}, null) clears only inAppReady and sends one query; with
     * both arrays null, nothing changes and no query is sent.
     */
    public void loadSkus(String[] inApp, String[] subs) {
        Log.v(TAG, crypto.StringCipher.decrypt(new byte[]{}, ""));
        if (inApp != null) {
            inAppSkus.addAll(Arrays.asList(inApp));
            inAppReady = false;
            querySkuDetails(crypto.StringCipher.decrypt(new byte[]{}, ""), inApp);
        }
        if (subs != null) {
            subsSkus.addAll(Arrays.asList(subs));
            subsReady = false;
            querySkuDetails(crypto.StringCipher.decrypt(new byte[]{}, ""), subs);
        }
    }

    public boolean isBillingInitSuccess() {
        return billingClient != null && billingClient.isBillingReady()
                && inAppReady && subsReady;
    }

    /**
     * Skips the query when the client is missing or its setup code is still -1; the flag cleared
     * by loadSkus then stays false, and no completion call comes from here.
     */
    private void querySkuDetails(final String skuType, String[] skus) {
        if (billingClient != null && billingClient.getBillingResponseCode() > -1) {
            ArrayList<String> skuList = new ArrayList<>(Arrays.asList(skus));
            billingClient.querySkuDetails(skuType, skuList, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                    // A failed response only logs and leaves that kind's flag false, but the
                    // completion check below still runs for every response.
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        Log.d(crypto.StringCipher.decrypt(new byte[]{}, ""), crypto.StringCipher.decrypt(new byte[]{}, "") + skuType
                                + crypto.StringCipher.decrypt(new byte[]{}, "") + result.getResponseCode()
                                + crypto.StringCipher.decrypt(new byte[]{}, "") + result.getDebugMessage());
                    } else {
                        Log.d(crypto.StringCipher.decrypt(new byte[]{}, ""), crypto.StringCipher.decrypt(new byte[]{}, ""));
                        // A skuType equal to the fixed type string marks in-app ready; any other
                        // value marks subscriptions ready.
                        if (TextUtils.equals(skuType, crypto.StringCipher.decrypt(new byte[]{}, ""))) {
                            inAppReady = true;
                        } else {
                            subsReady = true;
                        }
                    }
                    // Both SKU types have been loaded
                    if (inAppReady && subsReady) {
                        SdkState.config.onSetupComplete();
                    }
                }
            });
        }
    }

    /**
     * Runs only when the client's last setup code is 0 (OK); restored purchases come back one by
     * one through onPurchased once the client acknowledges or consumes them.
     */
    public void restorePurchases() {
        if (billingClient != null
                && billingClient.getBillingResponseCode() == 0) {
            billingClient.queryPurchases();
        }
    }

    @Override
    public void onPurchased(Purchase purchase) {
        Log.v(TAG, crypto.StringCipher.decrypt(new byte[]{}, "") + purchase.getSku());
        SdkLog.d(TAG, crypto.StringCipher.decrypt(new byte[]{}, "") + purchase.toString());
        // A purchase with an empty product id is logged and dropped before any routing.
        if (TextUtils.isEmpty(purchase.getSku())){
            Log.e(TAG, crypto.StringCipher.decrypt(new byte[]{}, ""));
            return;
        }

        // Subscription ids are checked first, so an id listed under both kinds is handled as a
        // subscription; a valid purchase in neither set produces no callback.
        if (billingClient.isPurchaseValid(purchase) && subsSkus.contains(purchase.getSku())) {
            Log.v(TAG, crypto.StringCipher.decrypt(new byte[]{}, ""));
            EventTracker.track(crypto.StringCipher.decrypt(new byte[]{}, ""), 1, true);
            String json = "";
            try {
                // The original JSON gets the app's package name added; if parsing fails, json
                // stays empty and onPurchaseReceived is still called with it.
                JSONObject jsonObj = new JSONObject(purchase.getOriginalJson());
                jsonObj.put(crypto.StringCipher.decrypt(new byte[]{}, ""), SdkState.activity.getPackageName());
                json = jsonObj.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            SdkState.config.onPurchaseReceived(json);
        } else if (billingClient.isPurchaseValid(purchase) && inAppSkus.contains(purchase.getSku())) {
            Log.v(TAG, crypto.StringCipher.decrypt(new byte[]{}, ""));
            EventTracker.track(crypto.StringCipher.decrypt(new byte[]{}, ""), 1, true);
            // In-app purchases are forwarded as the raw JSON with its signature, not
            // re-serialised.
            SdkState.config.onPurchaseVerified(purchase.getOriginalJson(), purchase.getSignature());
        }
    }

    @Override
    public void onConsumed(String purchaseData, int code) {
        Log.d(TAG, crypto.StringCipher.decrypt(new byte[]{}, "") + purchaseData + crypto.StringCipher.decrypt(new byte[]{}, "") + code);
    }

    /**
     * Every purchase-update response code, including OK and user cancellation, reaches
     * onBillingError.
     */
    @Override
    public void onResponseCode(int code) {
        SdkState.config.onBillingError(code);
    }

    @Override
    public void onConnected() {

    }

    public String getSkuPrice(String sku) {
        return billingClient.getPrice(sku);
    }

    public String getSkuCurrency(String sku) {
        return billingClient.getPriceCurrencyCode(sku);
    }

    public long getSkuPriceMicros(String sku) {
        return billingClient.getPriceAmountMicros(sku);
    }

    public String getSkuTitle(String sku) {
        return billingClient.getTitle(sku);
    }

    /**
     * Reflects only ids passed to loadSkus, not what the store reports.
     */
    public boolean isSubscription(String sku) {
        return subsSkus.contains(sku);
    }

    /** Whether an owned purchase of the product is known. */
    public boolean checkPurchase(String sku) {
        return billingClient != null && billingClient.findPurchase(sku) != null;
    }

    /** Play 3.x purchases carry no expiry: 0. */
    public long getExpireTime(String sku) {
        return 0;
    }

    /** The owned purchase's JSON, or "". */
    public String getOrderInfo(String sku) {
        Purchase purchase = billingClient == null ? null : billingClient.findPurchase(sku);
        return purchase == null ? "" : purchase.getOriginalJson();
    }

    /**
     * The holder class defers creating the instance until getInstance first touches it, relying on
     * the JVM's class-initialisation locking.
     */
    private static final class SingletonHolder {
        static final BillingManager INSTANCE = new BillingManager();
    }
}
