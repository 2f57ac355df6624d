/*
 * Callback that receives the BillingResult of a purchase-history query along with the records it
 * returned.
 */
package com.ixletro.app;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list);
}
