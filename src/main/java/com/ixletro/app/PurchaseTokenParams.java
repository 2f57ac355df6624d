/*
 * Carries a purchase token and a type for a request identified by that token. The builder's
 * setPurchaseToken records the token, and build copies both builder fields into a new instance, so
 * later builder changes do not affect it.
 */
package com.ixletro.app;

import androidx.annotation.NonNull;

public final class PurchaseTokenParams {
    public static final class Builder {
        private String type;
        private String purchaseToken;

        private Builder() {
        }

        @NonNull
        public final Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        @NonNull
        public final PurchaseTokenParams build() {
            PurchaseTokenParams result = new PurchaseTokenParams();
            result.type = this.type;
            result.purchaseToken = this.purchaseToken;
            return result;
        }
    }

    private PurchaseTokenParams() {
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    public String type;
    public String purchaseToken;
}
