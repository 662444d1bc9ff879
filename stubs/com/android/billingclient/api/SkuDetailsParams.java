package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Play Billing 3.x (see PlayStoreStandIn): only the members the SDK calls. */
public class SkuDetailsParams {
    List<String> skus = new ArrayList<>();
    String type;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            params.skus = new ArrayList<>(skus);
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        /**
         * Builds without checks, whereas Play's build() rejects a missing type or SKU list.
         */
        public SkuDetailsParams build() {
            return params;
        }
    }
}
