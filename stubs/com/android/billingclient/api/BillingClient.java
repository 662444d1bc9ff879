package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play Billing 3.x (see PlayStoreStandIn): only the members the SDK calls. Each call is printed,
 * a line each, with its arguments.
 */
public class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Unlike Play Billing 3.x, whose build() throws when no listener is set or
         * enablePendingPurchases was not called, this build checks neither.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * The context is ignored, while the real client keeps it to bind to the Play billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private final PurchasesUpdatedListener purchasesListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    private static void print(String call) {
        System.out.println("Play store: " + call);
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    public void startConnection(final BillingClientStateListener listener) {
        print("startConnection()");
        final int code = PlayStoreStandIn.setupResponseCode;
        PlayStoreStandIn.MAIN.post(() -> {
            ready = code == BillingResponseCode.OK;
            // Setup only ever ends through onBillingSetupFinished: this stub never calls
            // onBillingServiceDisconnected, which Play calls when the service connection drops.
            listener.onBillingSetupFinished(result(code));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        print("endConnection()");
        ready = false;
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        print("launchBillingFlow(" + (params.skuDetails == null ? null : params.skuDetails.getSku()) + ", "
                + params.accountId + ", " + params.profileId + ")");
        if (!ready || params.skuDetails == null) {
            return result(ready ? BillingResponseCode.DEVELOPER_ERROR : BillingResponseCode.SERVICE_DISCONNECTED);
        }
        final String sku = params.skuDetails.getSku();
        PlayStoreStandIn.MAIN.post(() -> {
            Purchase bought = null;
            for (Purchase queued : PlayStoreStandIn.QUEUED) {
                if (sku.equals(queued.getSku())) {
                    bought = queued;
                    break;
                }
            }
            if (bought == null) {
                purchasesListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            } else {
                PlayStoreStandIn.QUEUED.remove(bought);
                PlayStoreStandIn.OWNED.add(bought);
                List<Purchase> list = new ArrayList<>();
                list.add(bought);
                purchasesListener.onPurchasesUpdated(result(BillingResponseCode.OK), list);
            }
        });
        return result(BillingResponseCode.OK);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        print("querySkuDetailsAsync(" + params.type + ", " + params.skus + ")");
        final List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            SkuDetails details = PlayStoreStandIn.PRODUCTS.get(sku);
            if (details != null) {
                found.add(details);
            }
        }
        PlayStoreStandIn.MAIN.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK), found));
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.purchaseToken;
        print("consumeAsync(" + token + ")");
        PlayStoreStandIn.MAIN.post(() -> {
            Purchase owned = null;
            for (Purchase p : PlayStoreStandIn.OWNED) {
                if (p.getPurchaseToken().equals(token)) {
                    owned = p;
                }
            }
            if (owned == null) {
                listener.onConsumeResponse(result(BillingResponseCode.ITEM_UNAVAILABLE), token);
            } else {
                PlayStoreStandIn.OWNED.remove(owned);
                PlayStoreStandIn.CONSUMED.add(token);
                listener.onConsumeResponse(result(BillingResponseCode.OK), token);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        final String token = params.purchaseToken;
        print("acknowledgePurchase(" + token + ")");
        PlayStoreStandIn.MAIN.post(() -> {
            for (Purchase p : PlayStoreStandIn.OWNED) {
                if (p.getPurchaseToken().equals(token)) {
                    p.acknowledged = true;
                }
            }
            // This answers OK even when no owned purchase has the token or the client is not
            // connected.
            listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
        });
    }

    public BillingResult isFeatureSupported(String feature) {
        print("isFeatureSupported(" + feature + ")");
        // Every feature is reported as supported, while Play answers FEATURE_NOT_SUPPORTED for
        // those the device lacks.
        return result(BillingResponseCode.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String type) {
        print("queryPurchases(" + type + ")");
        if (!ready) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
        }
        // The type is ignored, so every owned purchase comes back for both INAPP and SUBS, while
        // Play lists only purchases of the type asked for.
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), new ArrayList<>(PlayStoreStandIn.OWNED));
    }

    public void queryPurchaseHistoryAsync(String type, final PurchaseHistoryResponseListener listener) {
        print("queryPurchaseHistoryAsync(" + type + ")");
        final List<PurchaseHistoryRecord> history = new ArrayList<>();
        for (Purchase p : PlayStoreStandIn.OWNED) {
            history.add(new PurchaseHistoryRecord(p.getOriginalJson(), p.getSignature()));
        }
        PlayStoreStandIn.MAIN.post(() -> listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), history));
    }
}
