/*
 * Holds a response code and a debug message. Builder.build copies the builder's two public fields
 * into a new result, so a single builder can produce several results.
 */
package com.ixletro.app;

import androidx.annotation.NonNull;

public final class BillingResult {

    public static final class Builder {

        public int responseCode;
        public String debugMessage;

        private Builder() {

        }

        @NonNull
        public final BillingResult build() {
            BillingResult result = new BillingResult();
            result.responseCode = this.responseCode;
            result.debugMessage = this.debugMessage;
            return result;
        }
    }

    public final int getResponseCode() {
        return this.responseCode;
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    public int responseCode;
    /**
     * This field is package-private and has no getter, so code outside the package cannot read the
     * message.
     */
    String debugMessage;
}
