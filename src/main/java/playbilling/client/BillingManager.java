/*
 * Owns one Play Billing client connection and turns its asynchronous callbacks into calls on a
 * BillingListener. The constructor builds the client with this object as purchase listener and
 * starts connecting. Setup stores the response code that isBillingReady reads and sets the
 * connected flag, so executeWhenConnected can either run work at once or reconnect first. Product
 * details from querySkuDetails are cached in skuDetailsMap, which purchase, the price getters and
 * isSupportedPurchase read. Purchase updates from the store, queryPurchases or
 * queryPurchaseHistory all go through handlePurchase, which acknowledges or consumes each
 * completed purchase, records it, notifies the listener and reports revenue.
 */
package playbilling.client;

import android.app.Activity;
import com.appsflyer.SdkLog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import playbilling.SdkState;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eventbus.PurchaseEvent;
import strings_abroad.StringCipher;

public class BillingManager implements PurchasesUpdatedListener {
    private static String TAG = "";

    /**
     * Held by billingResponseCode until the first setup callback arrives; the wrapper tests for it
     * with > -1 before querying details.
     */
    public static final int NOT_INITIALIZED = -1;
    public interface StatusCallback {
        void onStatus(int statusCode);
    }

    /**
     * Implemented by the wrapper: onResponseCode fires for every purchase update, while
     * onPurchased fires only after the acknowledge or consume step answers.
     */
    public interface BillingListener {
        void onPurchased(Purchase purchase);
        void onConsumed(String token, int resultCode);
        void onResponseCode(int resultCode);
        void onConnected();
    }

    private static final String DEFAULT_STRING;

    static {
        TAG = StringCipher.decrypt(new byte[]{}, "");
        DEFAULT_STRING = StringCipher.decrypt(new byte[]{}, "");
    }

    private final Activity mActivity;

    private BillingClient billingClient;

    /**
     * Set true on successful setup and false on disconnect; executeWhenConnected reads it to
     * decide whether to reconnect first.
     */
    private boolean connected;
    private final BillingListener listener;

    /**
     * Maps product id to store details and is filled only by successful detail queries; the
     * getters, purchase and the support checks lock on this map.
     */
    private final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();

    /**
     * Last setup response code, overwritten on every setup callback, including failures.
     */
    private int billingResponseCode = NOT_INITIALIZED;

    /**
     * Completed purchases seen since the last successful purchase query; handlePurchasesResult
     * clears it before replaying a query result through handlePurchase.
     */
    private final Set<Purchase> acknowledgedPurchases = new HashSet<>();
    /**
     * Tokens already passed to consume, created lazily; a token is never removed, so each token is
     * consumed at most once per instance.
     */
    private Set<String> consumingTokens;

    /**
     * Ids recorded by querySkuDetails per kind; subsSkus feeds the fallback in isSupportedPurchase
     * and isSupportedSku.
     */
    private Set<String> inAppSkus = new ArraySet<>();
    private Set<String> subsSkus = new ArraySet<>();

    /**
     * The connection starts here; the runnable notifies the listener only when setup returns OK.
     */
    public BillingManager(Activity activity, BillingListener listener) {
        SdkLog.d(StringCipher.decrypt(new byte[]{}, ""), StringCipher.decrypt(new byte[]{}, ""));
        this.mActivity = activity;
        this.listener = listener;
        billingClient = BillingClient.newBuilder(mActivity).enablePendingPurchases().setListener(this).build();

        SdkLog.d(StringCipher.decrypt(new byte[]{}, ""), StringCipher.decrypt(new byte[]{}, ""));
        startConnection(new Runnable() {
            @Override
            public void run() {
                BillingManager.this.listener.onConnected();
                SdkLog.d(StringCipher.decrypt(new byte[]{}, ""), StringCipher.decrypt(new byte[]{}, ""));
            }
        });
    }


    /**
     * True only when the most recent setup answered OK; a disconnect alone does not change it.
     */
    public boolean isBillingReady() {
        return billingResponseCode == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Returns an empty string when the id has no cached details, for example before
     * querySkuDetails has answered.
     */
    public String getPrice(String sku) {
        synchronized (this.skuDetailsMap) {
            if (this.skuDetailsMap.containsKey(sku)) {
                SkuDetails skuDetails = this.skuDetailsMap.get(sku);
                if (skuDetails != null) {
                    return skuDetails.getPrice();
                }
            }
            return "";
        }
    }

    public String getTitle(String sku) {
        SkuDetails skuDetails = getSkuDetails(sku);
        return skuDetails == null ? "" : skuDetails.getTitle();
    }

    /** Whether an acknowledged purchase carries this order id. */
    public boolean containsOrder(String orderId) {
        // Matching uses TextUtils.equals, so a null orderId matches a purchase whose order id is
        // null.
        synchronized (acknowledgedPurchases) {
            for (Purchase purchase : acknowledgedPurchases) {
                if (TextUtils.equals(purchase.getOrderId(), orderId)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** An acknowledged purchase of the product, or null. */
    public Purchase findPurchase(String sku) {
        // Returns the first match in hash-set iteration order, so with several purchases of one
        // id, which one comes back is not fixed.
        synchronized (acknowledgedPurchases) {
            for (Purchase purchase : acknowledgedPurchases) {
                if (TextUtils.equals(purchase.getSku(), sku)) {
                    return purchase;
                }
            }
            return null;
        }
    }

    /** A purchased (not pending) purchase whose signature holds when the app's Play public key is set. */
    public boolean isPurchaseValid(Purchase purchase) {
        // Example: a PURCHASED purchase with an empty SdkState.publicKey passes with no signature
        // check; a PENDING purchase fails whatever its signature.
        return purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                && (TextUtils.isEmpty(SdkState.publicKey)
                || Security.verify(SdkState.publicKey, purchase.getOriginalJson(), purchase.getSignature()));
    }

    public String getOriginalPrice(String sku) {
        synchronized (this.skuDetailsMap) {
            if (this.skuDetailsMap.containsKey(sku)) {
                SkuDetails skuDetails = this.skuDetailsMap.get(sku);
                if (skuDetails != null) {
                    return skuDetails.getOriginalPrice();
                }
            }
            return "";
        }
    }

    /**
     * Returns null for unknown ids; trackPurchase relies on this to skip reporting.
     */
    public SkuDetails getSkuDetails(String sku) {
        synchronized (this.skuDetailsMap) {
            if (this.skuDetailsMap.containsKey(sku)) {
                return this.skuDetailsMap.get(sku);
            }
            return null;
        }
    }

    /**
     * Returns 0 when details are missing, so a caller cannot tell a missing product from a zero
     * price.
     */
    public long getPriceAmountMicros(String sku) {
        synchronized (this.skuDetailsMap) {
            if (this.skuDetailsMap.containsKey(sku)) {
                SkuDetails skuDetails = this.skuDetailsMap.get(sku);
                if (skuDetails != null) {
                    return skuDetails.getPriceAmountMicros();
                }
            }
            return 0L;
        }
    }

    public String getPriceCurrencyCode(String sku) {
        synchronized (this.skuDetailsMap) {
            if (this.skuDetailsMap.containsKey(sku)) {
                SkuDetails skuDetails = this.skuDetailsMap.get(sku);
                if (skuDetails != null) {
                    return skuDetails.getPriceCurrencyCode();
                }
            }
            return "";
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        listener.onResponseCode(responseCode);
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            SdkLog.d(TAG, StringCipher.decrypt(new byte[]{}, ""));
            // Cancellation shows a short toast on the stored activity.
            Toast.makeText(mActivity, StringCipher.decrypt(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        } else {
            SdkLog.d(TAG, StringCipher.decrypt(new byte[]{}, "") + responseCode + billingResult.getDebugMessage());
        }
    }

    public boolean purchase(String sku) {
        return this.purchase(sku, "", "");
    }

    /**
     * Returns false without contacting the store when the id has no cached details.
     */
    public boolean purchase(String sku, String obfuscatedAccountId, String obfuscatedProfileId) {
        synchronized (this.skuDetailsMap) {
            if (!this.skuDetailsMap.containsKey(sku)) {
                return false;
            } else {
                return launchBillingFlow(this.skuDetailsMap.get(sku), obfuscatedAccountId, obfuscatedProfileId);
            }
        }
    }

    public boolean launchBillingFlow(SkuDetails skuDetails) {
        return this.launchBillingFlow(skuDetails, "", "");
    }

    /**
     * Account and profile ids are attached only when both are non-empty; if either is empty,
     * neither is sent. True means the flow started, not that a purchase completed; the result
     * arrives later in onPurchasesUpdated.
     */
    public boolean launchBillingFlow(SkuDetails skuDetails, String obfuscatedAccountId, String obfuscatedProfileId) {
        if (!isBillingReady()) {
            return false;
        }

        BillingFlowParams billingFlowParams = null;

        Log.v(TAG, StringCipher.decrypt(new byte[]{}, "") + obfuscatedAccountId + StringCipher.decrypt(new byte[]{}, "") + obfuscatedProfileId);
        if (!TextUtils.isEmpty(obfuscatedAccountId) && !TextUtils.isEmpty(obfuscatedProfileId)) {
            billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setObfuscatedAccountId(obfuscatedAccountId).setObfuscatedProfileId(obfuscatedProfileId).build();
        } else {
            billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        }
        BillingResult billingResult = this.billingClient.launchBillingFlow(this.mActivity, billingFlowParams);

        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK ? true : false;
    }

    public Context getContext() {
        return this.mActivity;
    }

    /**
     * Ends the connection and drops the client only when the client reports ready; otherwise the
     * reference is kept.
     */
    public void destroy() {
        SdkLog.d(TAG, StringCipher.decrypt(new byte[]{}, ""));

        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Records the ids by kind before any network call, then queries once connected. When the query
     * answers, the cache is updated on success before the caller's listener gets the raw result,
     * so cached lookups already work inside that listener.
     */
    public void querySkuDetails(final @BillingClient.SkuType String type, final List<String> skus, final SkuDetailsResponseListener listener) {
        // A type equal to the fixed string files the ids as in-app; any other type goes to
        // subsSkus.
        if (TextUtils.equals(StringCipher.decrypt(new byte[]{}, ""), type)) {
            inAppSkus.addAll(skus);
        } else {
            subsSkus.addAll(skus);
        }
        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skus).setType(type);

                billingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                    synchronized (BillingManager.this.skuDetailsMap) {
                                        for (final SkuDetails details : skuDetailsList) {
                                            SdkLog.d(StringCipher.decrypt(new byte[]{}, ""), StringCipher.decrypt(new byte[]{}, "") + details);
                                            BillingManager.this.skuDetailsMap.put(details.getSku(), details);
                                        }
                                    }
                                }
                                listener.onSkuDetailsResponse(result, skuDetailsList);
                            }
                        });
            }
        });
    }

    /**
     * The first call creates the token set, and a repeated token returns early without a second
     * consume request; the store's response code goes to listener.onConsumed.
     */
    public void consume(String purchaseToken, String orderId) {

        if (consumingTokens == null) {
            consumingTokens = new HashSet<>();
        } else if (consumingTokens.contains(purchaseToken)) {
            SdkLog.v(TAG, StringCipher.decrypt(new byte[]{}, ""));
            return;
        }
        consumingTokens.add(purchaseToken);

        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String consumedToken) {
                listener.onConsumed(consumedToken, billingResult.getResponseCode());
            }
        };
        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
                consumeParams.setPurchaseToken(purchaseToken);
                billingClient.consumeAsync(consumeParams.build(), consumeResponseListener);
            }
        });
    }

    public int getBillingResponseCode() {
        return billingResponseCode;
    }

    /**
     * Only PURCHASED purchases are processed; others are just logged. A purchase that
     * isSupportedPurchase accepts is acknowledged and kept, and any other is consumed. Only a
     * successful consume records the purchase and notifies the listener.
     */
    private void handlePurchase(final Purchase purchase) {
        PurchaseEvent billingEvent = new PurchaseEvent();
        billingEvent.source = SdkManager.eventSource;

        billingEvent.sku = purchase.getSku();

        SdkLog.d(TAG,
                String.format(StringCipher.decrypt(new byte[]{}, ""), purchase.isAcknowledged(), purchase.getPurchaseState(), purchase.getOriginalJson()));

        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
        } else {
            /* Acknowledge purchase and grant entitlement */
            if (isSupportedPurchase(purchase)) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                // The acknowledge callback records and reports the purchase whatever the response
                // code, and tracks revenue only when an order id is present.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        acknowledgedPurchases.add(purchase);
                        listener.onPurchased(purchase);
                        SdkLog.v(StringCipher.decrypt(new byte[]{}, ""), StringCipher.decrypt(new byte[]{}, "") + purchase.getOriginalJson());
                        if (purchase != null && !TextUtils.isEmpty(purchase.getOrderId())) {
                            trackPurchase(purchase, StringCipher.decrypt(new byte[]{}, ""));
                        }
                    }
                });
            } else {
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            acknowledgedPurchases.add(purchase);
                            listener.onPurchased(purchase);
                            SdkLog.v(StringCipher.decrypt(new byte[]{}, ""), StringCipher.decrypt(new byte[]{}, "") + purchase.getOriginalJson());
                            trackPurchase(purchase, StringCipher.decrypt(new byte[]{}, ""));
                        }
                    }
                });
            }
            SdkLog.d(TAG, StringCipher.decrypt(new byte[]{}, "") + purchase + StringCipher.decrypt(new byte[]{}, "") + purchase.getSignature() + purchase.isAutoRenewing());
        }
    }

    /**
     * With cached details, the result rests only on the detail's type matching a fixed string;
     * without them, it falls back to membership in subsSkus or a fixed id prefix.
     */
    public boolean isSupportedPurchase(Purchase purchase) {
        synchronized (this.skuDetailsMap) {
            if (skuDetailsMap.containsKey(purchase.getSku())) {
                return TextUtils.equals(skuDetailsMap.get(purchase.getSku()).getType(), StringCipher.decrypt(new byte[]{}, ""));
            }
            return subsSkus.contains(purchase.getSku()) || purchase.getSku().startsWith(StringCipher.decrypt(new byte[]{}, ""));
        }
    }

    /**
     * Same rule as isSupportedPurchase, applied to a bare product id.
     */
    public boolean isSupportedSku(String sku) {
        synchronized (this.skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                return TextUtils.equals(skuDetailsMap.get(sku).getType(), StringCipher.decrypt(new byte[]{}, ""));
            }
            return subsSkus.contains(sku) || sku.startsWith(StringCipher.decrypt(new byte[]{}, ""));
        }
    }

    /**
     * On OK, clears acknowledgedPurchases and replays the list through onPurchasesUpdated with a
     * built OK result, so restored purchases take the same acknowledge or consume path and also
     * reach onResponseCode.
     */
    private void handlePurchasesResult(Purchase.PurchasesResult result) {
        if (billingClient != null && result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            SdkLog.d(TAG, StringCipher.decrypt(new byte[]{}, ""));
            acknowledgedPurchases.clear();
            onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), result.getPurchasesList());
        } else {
            SdkLog.d(TAG, StringCipher.decrypt(new byte[]{}, "") + result.getResponseCode() + StringCipher.decrypt(new byte[]{}, ""));
        }
    }

    /**
     * The feature check is synchronous, and any non-OK code counts as unsupported.
     */
    public boolean isSubscriptionSupported() {
        BillingResult billingResult = billingClient.isFeatureSupported(StringCipher.decrypt(new byte[]{}, ""));
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            SdkLog.d(TAG, StringCipher.decrypt(new byte[]{}, "") + billingResult.getResponseCode());
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Runs the first query, then, if the feature is supported, a second one whose purchases are
     * appended to the first list when it returned OK. handlePurchasesResult judges the merged
     * result by the first query's response code.
     */
    public void queryPurchases() {
        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                // Start time for the duration logs; the second log measures both queries together.
                long time = System.currentTimeMillis();
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(StringCipher.decrypt(new byte[]{}, ""));
                SdkLog.v(StringCipher.decrypt(new byte[]{}, ""), StringCipher.decrypt(new byte[]{}, "") + (System.currentTimeMillis() - time) + StringCipher.decrypt(new byte[]{}, ""));

                if (isSubscriptionSupported()) {
                    Purchase.PurchasesResult subscriptionResult = billingClient.queryPurchases(StringCipher.decrypt(new byte[]{}, ""));
                    SdkLog.v(StringCipher.decrypt(new byte[]{}, ""), StringCipher.decrypt(new byte[]{}, "") + (System.currentTimeMillis() - time) + StringCipher.decrypt(new byte[]{}, ""));
                    SdkLog.v(StringCipher.decrypt(new byte[]{}, ""),
                            StringCipher.decrypt(new byte[]{}, "") + subscriptionResult.getResponseCode() + StringCipher.decrypt(new byte[]{}, "") + subscriptionResult.getPurchasesList().size());
                    if (subscriptionResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        purchasesResult.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
                    } else {
                        SdkLog.e(StringCipher.decrypt(new byte[]{}, ""), StringCipher.decrypt(new byte[]{}, ""));
                    }
                } else if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    SdkLog.v(StringCipher.decrypt(new byte[]{}, ""), StringCipher.decrypt(new byte[]{}, ""));
                } else {
                    SdkLog.d(StringCipher.decrypt(new byte[]{}, ""), StringCipher.decrypt(new byte[]{}, "") + purchasesResult.getResponseCode());
                }

                handlePurchasesResult(purchasesResult);
            }
        });
    }

    /**
     * History records are rebuilt as Purchase objects and passed through handlePurchasesResult, so
     * they replace the acknowledged set as a live query does. An exception while building a record
     * is caught and printed, leaving the set untouched.
     */
    public void queryPurchaseHistory(final String type) {
        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                // When type equals the fixed string and the feature check fails, no history query
                // is sent.
                if (type.equals(StringCipher.decrypt(new byte[]{}, "")) && !isSubscriptionSupported()) {
                    return;
                }
                billingClient.queryPurchaseHistoryAsync(type, new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                        try {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                List<Purchase> purchases = new ArrayList<>();
                                for (PurchaseHistoryRecord record : list) {
                                    purchases.add(new Purchase(record.getOriginalJson(), record.getSignature()));
                                }
                                Purchase.PurchasesResult result = new Purchase.PurchasesResult(billingResult, purchases);
                                SdkLog.d(StringCipher.decrypt(new byte[]{}, ""), StringCipher.decrypt(new byte[]{}, "") + billingResult + StringCipher.decrypt(new byte[]{}, "") + result.getPurchasesList());
                                handlePurchasesResult(result);
                            } else {
                                Log.d(StringCipher.decrypt(new byte[]{}, ""), String.format(StringCipher.decrypt(new byte[]{}, ""), billingResult.getResponseCode(), billingResult.getDebugMessage()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }

    /**
     * Each call registers a new state listener. The response code is stored after the runnable
     * runs, so a runnable that reads isBillingReady during setup still sees the previous code.
     */
    public void startConnection(final Runnable onConnected) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                SdkLog.d(StringCipher.decrypt(new byte[]{}, ""), StringCipher.decrypt(new byte[]{}, "") + responseCode);
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    if (onConnected != null) {
                        onConnected.run();
                    }
                }
                BillingManager.this.billingResponseCode = responseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only clears the flag; reconnection happens on the next executeWhenConnected
                // call.
                connected = false;
            }
        });
    }

    // Runs the task right away when connected, otherwise after a new connection is set up.
    private void executeWhenConnected(Runnable runnable) {
        // A task whose setup fails never runs, since startConnection runs it only on OK.
        if (connected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    /**
     * Returns without reporting when the purchase is null or its product has no cached details.
     */
    private void trackPurchase(Purchase purchase, String productId) {
        if (purchase == null) {
            return;
        }
        SkuDetails skuDetails = getSkuDetails(purchase.getSku());
        if (skuDetails == null) {
            return;
        }
        String eventName = StringCipher.decrypt(new byte[]{}, "");
        // productId selects the event name: a match with the fixed string replaces the default
        // name.
        if (TextUtils.equals(productId, StringCipher.decrypt(new byte[]{}, ""))) {
            eventName = StringCipher.decrypt(new byte[]{}, "");
        }

        // Converts micros to currency units, for example 4990000 micros gives 4.99.
        double revenue = skuDetails.getPriceAmountMicros() / 1000000.;
        String revenueCurrencyCode = skuDetails.getPriceCurrencyCode();
        String receipt = purchase.getOrderId();
        try {
            // Each reporter has its own try block, so a failure in one does not stop the other.
            com.appsflyer.AdjustTracker.trackEvent(eventName, revenue, revenueCurrencyCode, receipt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The second reporter is found by class and method name at run time and invoked
            // statically with a context, the event name, and text joining price, currency and
            // micros; if the class or method is absent, the exception is printed and tracking
            // ends.
            Class<?> cls = Class.forName(StringCipher.decrypt(new byte[]{}, ""));
            Method method = cls.getMethod(StringCipher.decrypt(new byte[]{}, ""), Context.class, String.class, String.class);
            method.invoke(null, com.appsflyer.AppHolder.getContext(), eventName, skuDetails.getPrice() + StringCipher.decrypt(new byte[]{}, "") + revenueCurrencyCode + StringCipher.decrypt(new byte[]{}, "") + skuDetails.getPriceAmountMicros());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
