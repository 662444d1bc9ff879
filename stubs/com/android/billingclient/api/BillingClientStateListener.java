package com.android.billingclient.api;

/** Stand-in for Google Play Billing 3.x (see PlayStoreStandIn): only the members the SDK calls. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
