/*
 * Callback that receives the BillingResult of a consume request.
 */
package com.ixletro.app;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult);
}
