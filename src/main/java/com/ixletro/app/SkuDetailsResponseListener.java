/*
 * Callback that receives the result of a SKU details query along with the details it returned.
 */
package com.ixletro.app;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
