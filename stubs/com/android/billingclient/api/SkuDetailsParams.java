// Stand-in for Play Billing's SkuDetailsParams: the product ids of a details query (and its product
// type, which must be given).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class SkuDetailsParams {
    private final List<String> skusList;

    private SkuDetailsParams(List<String> skusList) {
        this.skusList = skusList;
    }

    public List<String> getSkusList() {
        return skusList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> skusList;
        private String skuType;

        private Builder() {
        }

        public Builder setSkusList(List<String> skusList) {
            this.skusList = skusList == null ? null : new ArrayList<String>(skusList);
            return this;
        }

        public Builder setType(String type) {
            this.skuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            if (skusList == null || skuType == null) {
                throw new IllegalArgumentException("SKU list and SKU type must be set");
            }
            // The type is checked but not kept: unlike Play Billing's SkuDetailsParams, this stub
            // has no getSkuType, so a query cannot tell product types apart.
            return new SkuDetailsParams(skusList);
        }
    }
}
