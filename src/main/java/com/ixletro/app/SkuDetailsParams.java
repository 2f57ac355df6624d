/*
 * Holds the SKU list and the SKU type for a details query. A builder collects both values, and
 * build copies them into a new instance.
 */
package com.ixletro.app;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class SkuDetailsParams {
    public static final class Builder {
        private String type;
        private List<String> skusList;

        private Builder() {
        }

        @NonNull
        public final Builder setSkusList(List<String> skusList) {
            // The caller's list is copied, so later changes to it do not reach the params. A null
            // argument throws NullPointerException from the ArrayList constructor. Every result
            // built from this builder shares the same copy.
            this.skusList = new ArrayList<>(skusList);
            return this;
        }

        @NonNull
        public final Builder setType(String type) {
            this.type = type;
            return this;
        }

        @NonNull
        public final SkuDetailsParams build() {
            SkuDetailsParams result = new SkuDetailsParams();
            result.type = this.type;
            result.skusList = this.skusList;
            return result;
        }
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> skusList;
    public String type;

}
