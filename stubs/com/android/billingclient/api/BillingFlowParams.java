package com.android.billingclient.api;

/** Stand-in for Google Play Billing 3.x (see PlayStoreStandIn): only the members the SDK calls. */
public class BillingFlowParams {
    SkuDetails skuDetails;
    String accountId;
    String profileId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String accountId) {
            params.accountId = accountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String profileId) {
            params.profileId = profileId;
            return this;
        }

        /**
         * Returns the params even when no SkuDetails was set, whereas Play's builder rejects that.
         */
        public BillingFlowParams build() {
            return params;
        }
    }
}
