package TalvaNia;

import android.app.Activity;
import com.appsflyer.T5eUY0z_abroad_2;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArraySet;

import analytics.EventTracker;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

class BillingManager implements BillingHelper.Listener {
    private final static String TAG = crypto.StringCipher.decrypt(new byte[]{}, "");

    private BillingHelper billingClient;
    private boolean inAppReady = true;
    private boolean subsReady = true;
    private Set<String> inAppSkus = new ArraySet<>();
    private Set<String> subsSkus = new ArraySet<>();

    private BillingManager() {

    }

    public static BillingManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Activity activity) {
        billingClient = new BillingHelper(activity, this);
    }

    public void onResume(Activity activity) {

    }

    public void release(Activity activity) {
        if (billingClient != null) {
            billingClient.destroy();
            billingClient = null;
        }
    }

    public boolean checkOrder(String orderId) {
        return billingClient.checkOrder(orderId);
    }

    public boolean containsOrder(String orderId) {
        return billingClient != null && billingClient.containsOrder(orderId);
    }

    public boolean launchPurchase(String sku, String developerPayload, String orderId) {
        return billingClient.launchPurchase(sku, developerPayload, orderId);
    }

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

    private void querySkuDetails(final String skuType, String[] skus) {
        if (billingClient != null && billingClient.getConnectionState() > -1) {
            ArrayList<String> skuList = new ArrayList<>(Arrays.asList(skus));
            billingClient.querySkuDetailsAsync(skuType, skuList, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                    if (result.getResponseCode() != 0) {
                        Log.d(crypto.StringCipher.decrypt(new byte[]{}, ""), crypto.StringCipher.decrypt(new byte[]{}, "") + skuType
                                + crypto.StringCipher.decrypt(new byte[]{}, "") + result.getResponseCode()
                                + crypto.StringCipher.decrypt(new byte[]{}, "") + result.getDebugMessage());
                    } else {
                        Log.d(crypto.StringCipher.decrypt(new byte[]{}, ""), crypto.StringCipher.decrypt(new byte[]{}, ""));
                        if (TextUtils.equals(skuType, crypto.StringCipher.decrypt(new byte[]{}, ""))) {
                            inAppReady = true;
                        } else {
                            subsReady = true;
                        }
                    }
                    // Both SKU types have been loaded
                    if (inAppReady && subsReady) {
                        BillingSdk.callback.onSetupComplete();
                    }
                }
            });
        }
    }

    public void restorePurchases() {
        if (billingClient != null
                && billingClient.getConnectionState() == 0) {
            billingClient.queryPurchases(crypto.StringCipher.decrypt(new byte[]{}, ""));
            billingClient.queryPurchases(crypto.StringCipher.decrypt(new byte[]{}, ""));
        }
    }

    @Override
    public void onPurchaseUpdated(Purchase purchase) {
        Log.v(TAG, crypto.StringCipher.decrypt(new byte[]{}, "") + purchase.getSku());
        T5eUY0z_abroad_2.d(TAG, crypto.StringCipher.decrypt(new byte[]{}, "") + purchase.toString());
        if (TextUtils.isEmpty(purchase.getSku())){
            Log.e(TAG, crypto.StringCipher.decrypt(new byte[]{}, ""));
            return;
        }

        if (billingClient.isPurchaseValid(purchase) && subsSkus.contains(purchase.getSku())) {
            Log.v(TAG, crypto.StringCipher.decrypt(new byte[]{}, ""));
            EventTracker.track(crypto.StringCipher.decrypt(new byte[]{}, ""), 1, true);
            String json = "";
            try {
                JSONObject jsonObj = new JSONObject(purchase.getOriginalJson());
                jsonObj.put(crypto.StringCipher.decrypt(new byte[]{}, ""), BillingSdk.appContext.getPackageName());
                json = jsonObj.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            BillingSdk.callback.onPurchaseReceived(json);
        } else if (billingClient.isPurchaseValid(purchase) && inAppSkus.contains(purchase.getSku())) {
            Log.v(TAG, crypto.StringCipher.decrypt(new byte[]{}, ""));
            EventTracker.track(crypto.StringCipher.decrypt(new byte[]{}, ""), 1, true);
            BillingSdk.callback.onPurchaseVerified(purchase.getOriginalJson(), purchase.getSignature());
        }
    }

    @Override
    public void onConsumeFinished(String purchaseData, int code) {
        Log.d(TAG, crypto.StringCipher.decrypt(new byte[]{}, "") + purchaseData + crypto.StringCipher.decrypt(new byte[]{}, "") + code);
    }

    @Override
    public void onError(int code) {
        BillingSdk.callback.onBillingError(code);
    }

    @Override
    public void onSetupFinished() {

    }

    public String getSkuPrice(String sku) {
        return billingClient.getSkuPrice(sku);
    }

    public String getSkuCurrency(String sku) {
        return billingClient.getSkuCurrency(sku);
    }

    public long getSkuPriceMicros(String sku) {
        return billingClient.getSkuPriceMicros(sku);
    }

    public String getSkuTitle(String sku) {
        return billingClient.getSkuTitle(sku);
    }

    private static final class SingletonHolder {
        static final BillingManager INSTANCE = new BillingManager();
    }
}
