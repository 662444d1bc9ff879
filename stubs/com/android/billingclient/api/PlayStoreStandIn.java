package com.android.billingclient.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Play store behind the Billing Library: nothing can be bought through it. Setup can
 * succeed and the products registered by a test or by the launcher (from the stand-ins' data) are known, but a
 * purchase flow ends as cancelled unless a test queued a purchase for it, and nothing is owned unless a test says so.
 * Only tests call the other hooks. Answers arrive on the main looper, as Play's do.
 */
public final class PlayStoreStandIn {
    static int setupResponseCode = BillingClient.BillingResponseCode.OK;
    static final Map<String, SkuDetails> PRODUCTS = new LinkedHashMap<>();
    static final List<Purchase> QUEUED = new ArrayList<>();
    static final List<Purchase> OWNED = new ArrayList<>();
    static final List<String> CONSUMED = new ArrayList<>();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlayStoreStandIn() {
    }

    public static void setSetupResponseCode(int code) {
        setupResponseCode = code;
    }

    public static void registerProduct(SkuDetails details) {
        PRODUCTS.put(details.getSku(), details);
    }

    /** The next purchase flow ends with this purchase (a test's own call; nothing else can make one). */
    public static void queuePurchase(Purchase purchase) {
        QUEUED.add(purchase);
    }

    public static void addOwned(Purchase purchase) {
        OWNED.add(purchase);
    }

    /** The purchase tokens consumed so far. */
    public static List<String> consumedTokens() {
        return new ArrayList<>(CONSUMED);
    }

    public static void reset() {
        setupResponseCode = BillingClient.BillingResponseCode.OK;
        PRODUCTS.clear();
        QUEUED.clear();
        OWNED.clear();
        CONSUMED.clear();
    }
}
