/*
 * Drives BuyClass under Robolectric. buy opens the screen, taps the buy button and, after the
 * queued billing callbacks have run, returns the outcome text. The two tests check that text with
 * and without BillingClient's reportPurchaseOnNextFlowForTest armed.
 */
package com.melvolor.significadodossonhos;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuyClassTest {

    static String buy() {
        BuyClass activity = Robolectric.buildActivity(BuyClass.class).setup().get();
        activity.findViewById(R.id.buy_coffee).performClick();
        // Ten milliseconds of looper time let the posted billing callbacks finish before the text
        // is read.
        MainActivityTest.idle(10);
        return ((TextView) activity.findViewById(R.id.buy_result)).getText().toString();
    }

    @Test
    public void unpaidFlowSaysNothingWasBought() {
        assertEquals("Nothing was bought", buy());
    }

    @Test
    public void reportedPurchaseIsThanked() {
        BillingClient.reportPurchaseOnNextFlowForTest();
        assertEquals("Thank you for the coffee!", buy());
    }
}
