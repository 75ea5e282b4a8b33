// Stand-in for Google Play Billing (not served here): no store is reached; every purchase flow
// ends unpaid unless a test has called BillingClient.reportPurchaseOnNextFlowForTest().
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
