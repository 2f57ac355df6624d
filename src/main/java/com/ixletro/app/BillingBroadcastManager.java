/*
 * Adapts a BroadcastReceiver so that billing intents become purchase-update callbacks. The
 * constructor keeps the context and wraps the given listener in a new receiver. On each broadcast
 * the receiver uses BillingResponseParser to turn the intent into a BillingResult and a purchase
 * list, then passes both to the listener.
 */
package com.ixletro.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;

import java.util.List;

public final class BillingBroadcastManager {

    public final Context context;
    public final BillingReceiver receiver;

    public final class BillingReceiver extends BroadcastReceiver {
        private final PurchasesUpdatedListener listener;
        public boolean registered;

        private BillingReceiver(@NonNull PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            BillingResult billingResult = BillingResponseParser.parseResult(intent);

            // Purchases are read from the intent's extras bundle, separately from the result. The
            // listener's contract allows this list to be null.
            List<Purchase> purchases = BillingResponseParser.parsePurchases(intent.getExtras());
            this.listener.onPurchasesUpdated(billingResult, purchases);
        }
    }

    public BillingBroadcastManager(Context context, @NonNull PurchasesUpdatedListener listener) {
        this.context = context;
        this.receiver = new BillingReceiver(listener);
    }
}
