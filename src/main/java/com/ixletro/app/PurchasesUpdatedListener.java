/*
 * Callback that receives the result of a purchase update along with the affected purchases. The
 * purchase list may be null.
 */
package com.ixletro.app;

import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases);
}
