/*
 * Carries the purchase token for an acknowledge request. newBuilder starts a builder,
 * setPurchaseToken records the token, and build copies the builder's fields into a new instance.
 */
package com.ixletro.app;

import androidx.annotation.NonNull;

public final class AcknowledgePurchaseParams {
    public String developerPayload;
    public String purchaseToken;

    private AcknowledgePurchaseParams() {
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String developerPayload;
        private String purchaseToken;

        private Builder() {
        }

        @NonNull
        public final Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        @NonNull
        public final AcknowledgePurchaseParams build() {
            AcknowledgePurchaseParams result = new AcknowledgePurchaseParams();
            result.purchaseToken = this.purchaseToken;
            result.developerPayload = this.developerPayload;
            return result;
        }
    }
}
