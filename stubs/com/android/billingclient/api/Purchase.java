package com.android.billingclient.api;

/**
 * Stand-in for a Google Play billing purchase (Play billing is not served here): a product that
 * the account has bought, by its token.
 */
public class Purchase {
    final String sku;
    private final String purchaseToken;
    boolean acknowledged;

    Purchase(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    /** The stand-in holds bought purchases only, none pending. */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public @interface PurchaseState {
        int PURCHASED = 1;
    }
}
