// Stand-in for Google Play Billing (not served here): no store is reached; every purchase flow
// ends unpaid unless a test has called BillingClient.reportPurchaseOnNextFlowForTest().
package com.android.billingclient.api;

public final class Purchase {
    final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }
}
