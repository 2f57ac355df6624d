package com.ixletro.app;

import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Stand-in for Play billing's internal reader of a purchases-updated broadcast (not served): the
 * result is the broadcast's response code and debug message; the stand-in billing service sends
 * no purchases in a broadcast, so there are none to read.
 */
final class BillingResponseParser {

    static BillingResult parseResult(Intent intent) {
        BillingResult.Builder builder = BillingResult.newBuilder();
        builder.responseCode = intent.getIntExtra("RESPONSE_CODE", BillingResponseCodes.INTERNAL_ERROR.getResponseCode());
        builder.debugMessage = intent.getStringExtra("DEBUG_MESSAGE");
        return builder.build();
    }

    static List<Purchase> parsePurchases(Bundle extras) {
        return null;
    }
}
