package com.ixletro.app;

/**
 * Receives the outcome of an acknowledge request.
 */
public interface BillingCallback {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
