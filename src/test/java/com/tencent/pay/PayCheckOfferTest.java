package com.tencent.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.tencent.ads.toolbiz.PayStatusManager;
import com.tencent.sdk.AdApi;
import com.tencent.sdk.GameHarness;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** checkOffer as the game calls it after init: it finishes the store's open order of that product. */
@RunWith(RobolectricTestRunner.class)
public class PayCheckOfferTest {
    @Test
    public void checkOfferConsumesTheOwnedPurchaseOfThatProductOnly() throws Exception {
        Activity game = GameHarness.initGame();
        BillingClient.setTestPurchase("coins_100");

        // a product the store does not own: the store and the pay status stay as they were
        AdApi.checkOffer("coins_600");
        GameHarness.idle(500);
        assertEquals(List.of("coins_100"), owned(game));
        assertFalse(PayStatusManager.getInstance(game).paid);

        // the owned product: consumed, and the pay status turns paid
        AdApi.checkOffer("coins_100");
        GameHarness.waitFor("the consumption", () -> PayStatusManager.getInstance(game).paid);
        assertTrue(owned(game).isEmpty());
    }

    /** What the store owns, as its queryPurchases lists it. */
    private static List<String> owned(Activity game) {
        BillingClient store = BillingClient.newBuilder(game).setListener((result, purchases) -> { }).build();
        store.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        return store.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().stream().map(Purchase::getSku).toList();
    }
}
