/*
 * Callbacks that report when billing setup finishes and when the service connection is lost.
 */
package com.ixletro.app;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
