/*
 * Lets the user buy one in-app product through Google Play Billing and shows the result in a
 * single text view. A tap on the buy button connects the BillingClient, queries the "coffee"
 * in-app product and launches the purchase flow. Every failure along that chain ends in
 * showOutcome with nothing bought, and so does the final onPurchasesUpdated callback unless it
 * carries a purchase. The client is built once in onCreate, with this activity as its purchases
 * listener, and is ended in onDestroy.
 */
package com.melvolor.significadodossonhos;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * Buying the author a coffee: an in-app purchase through Google Play Billing.
 */
public class BuyClass extends AppCompatActivity implements PurchasesUpdatedListener {

    static final String COFFEE_SKU = "coffee";

    BillingClient billingClient;
    TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The night-mode choice saved as "is_checked" (false when unset) picks the style. setTheme
        // has to run before super.onCreate and setContentView so the inflated views take that
        // theme.
        boolean mDarkTheme = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("is_checked", false);
        setTheme(mDarkTheme ? R.style.StatusColorDark : R.style.StatusColorLight);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_class);
        result = findViewById(R.id.buy_result);

        // Registering this activity as the listener is what routes the result of launchBillingFlow
        // to onPurchasesUpdated. The billing library requires enablePendingPurchases before it
        // will build a client.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        findViewById(R.id.buy_coffee).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyCoffee();
            }
        });
    }

    // Connects, looks up the coffee product and starts the store's purchase flow for it.
    private void buyCoffee() {
        // A new connection is started on every tap. Each step below is asynchronous and goes on
        // only from inside the previous callback.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    showOutcome(false);
                    return;
                }
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(COFFEE_SKU))
                        .setType(BillingClient.SkuType.INAPP).build();
                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // Only a successful query that returns at least one product goes on. The
                        // first entry is used because exactly one id was asked for.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                                || skuDetailsList == null || skuDetailsList.isEmpty()) {
                            showOutcome(false);
                            return;
                        }
                        // The store shows its own purchase screen, and the outcome, a cancel
                        // included, arrives later in onPurchasesUpdated.
                        billingClient.launchBillingFlow(BuyClass.this,
                                BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build());
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A dropped connection is reported as nothing bought, and no reconnect is tried.
                showOutcome(false);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Thanks are shown only for an OK response that carries at least one purchase. A cancel or
        // any other code, or a null or empty list, shows the nothing-bought text.
        showOutcome(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null && !purchases.isEmpty());
    }

    private void showOutcome(boolean bought) {
        result.setText(bought ? R.string.buy_thanks : R.string.buy_none);
    }

    @Override
    protected void onDestroy() {
        // Closes the billing connection before the activity goes away.
        billingClient.endConnection();
        super.onDestroy();
    }
}
