// Stand-in for Google Play Billing (not served here): no store is reached; every purchase flow
// ends unpaid unless a test has called BillingClient.reportPurchaseOnNextFlowForTest().
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
