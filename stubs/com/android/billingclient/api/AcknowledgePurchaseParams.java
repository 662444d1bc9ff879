package com.android.billingclient.api;

/** Stand-in for Google Play Billing 3.x (see PlayStoreStandIn): only the members the SDK calls. */
public class AcknowledgePurchaseParams {
    String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * No check that a token was set, while Play Billing's builder throws when it is missing.
         */
        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}
