/*
 * Keeps a connected flag that only startConnection sets. Until it is set, each query, launch,
 * acknowledge and consume answers with a service-disconnected result. Purchases live in one static
 * list shared by all clients.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import com.ixletro.app.AcknowledgePurchaseParams;
import com.ixletro.app.BillingCallback;
import com.ixletro.app.BillingClientStateListener;
import com.ixletro.app.BillingResponseCodes;
import com.ixletro.app.BillingResult;
import com.ixletro.app.ConsumeResponseListener;
import com.ixletro.app.PurchaseHistoryRecord;
import com.ixletro.app.PurchaseHistoryResponseListener;
import com.ixletro.app.PurchaseTokenParams;
import com.ixletro.app.PurchasesUpdatedListener;
import com.ixletro.app.SkuDetails;
import com.ixletro.app.SkuDetailsParams;
import com.ixletro.app.SkuDetailsResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Google Play billing's client (Play billing is not served here). It answers unpaid:
 * it connects and prices every product, but nothing can be paid, so a purchase flow ends as
 * cancelled by the user; the account holds no purchase unless a test adds one (addPurchaseForTest).
 */
public class BillingClient {
    private static final String PRICE = "$1.99";
    /** The account's purchases, shared by every client as on a device. */
    private static final List<Purchase> purchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: the account buys the in-app product sku. */
    public static void addPurchaseForTest(String sku) {
        purchases.add(new Purchase(sku, UUID.randomUUID().toString()));
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Connects at once and calls back before returning, whereas Play Billing binds to the Play
        // service and reports setup later.
        connected = true;
        stateListener.onBillingSetupFinished(BillingResponseCodes.OK);
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!connected) {
            return BillingResponseCodes.SERVICE_DISCONNECTED;
        }
        return FeatureType.IN_APP_ITEMS_ON_VR.equals(feature) ? BillingResponseCodes.OK : BillingResponseCodes.UNKNOWN_FEATURE;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!connected) {
            responseListener.onSkuDetailsResponse(BillingResponseCodes.SERVICE_DISCONNECTED, null);
        } else if (params.type == null) {
            responseListener.onSkuDetailsResponse(BillingResponseCodes.SKU_TYPE_NULL, null);
        } else if (params.skusList == null || params.skusList.isEmpty()) {
            responseListener.onSkuDetailsResponse(BillingResponseCodes.SKU_LIST_EMPTY, null);
        } else {
            List<SkuDetails> details = new ArrayList<>();
            try {
                for (String sku : params.skusList) {
                    details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.type)
                            .put("price", PRICE).toString()));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            responseListener.onSkuDetailsResponse(BillingResponseCodes.OK, details);
        }
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        if (!connected) {
            responseListener.onPurchaseHistoryResponse(BillingResponseCodes.SERVICE_DISCONNECTED, null);
            return;
        }
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            try {
                for (Purchase purchase : purchases) {
                    records.add(new PurchaseHistoryRecord(new JSONObject().put("productId", purchase.sku)
                            .put("purchaseToken", purchase.getPurchaseToken()).toString(), ""));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        responseListener.onPurchaseHistoryResponse(BillingResponseCodes.OK, records);
    }

    /** Nothing can be paid here: the flow ends as if the user cancelled it. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return BillingResponseCodes.SERVICE_DISCONNECTED;
        }
        BillingResult.Builder cancelled = BillingResult.newBuilder();
        cancelled.responseCode = BillingResponseCode.USER_CANCELED;
        cancelled.debugMessage = "Payment is not available.";
        // Reports the cancel to the listener before returning OK, whereas Play Billing shows its
        // purchase screen and reports the outcome later.
        listener.onPurchasesUpdated(cancelled.build(), null);
        return BillingResponseCodes.OK;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, BillingCallback responseListener) {
        Purchase purchase = find(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        responseListener.onAcknowledgePurchaseResponse(result(purchase));
    }

    public void consumeAsync(PurchaseTokenParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = find(params.purchaseToken);
        purchases.remove(purchase);
        responseListener.onConsumeResponse(result(purchase));
    }

    /** The account's purchase with this token; the account is reached through a connection only. */
    private Purchase find(String purchaseToken) {
        if (!connected) {
            return null;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    private BillingResult result(Purchase purchase) {
        if (!connected) {
            return BillingResponseCodes.SERVICE_DISCONNECTED;
        }
        return purchase != null ? BillingResponseCodes.OK : BillingResponseCodes.INVALID_PURCHASE_TOKEN;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            // The context is ignored and nothing is checked, whereas Play Billing's builder throws
            // when no listener is set or pending purchases were not enabled.
            return new BillingClient(listener);
        }
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    public @interface FeatureType {
        String IN_APP_ITEMS_ON_VR = "inAppItemsOnVr";
    }
}
