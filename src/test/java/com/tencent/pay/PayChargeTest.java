package com.tencent.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.tencent.ads.toolbiz.PayStatusManager;
import com.tencent.sdk.AdApi;
import com.tencent.sdk.GameHarness;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandInServer;

/** The charge calls as the game makes them after init, against the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayChargeTest {
    @Test
    public void onlyWhatTheStoreSoldIsPaidAndAnUnknownIdIsRefused() throws Exception {
        Activity game = GameHarness.startGame(StandInServer.DEFAULT_DATA);
        String androidId = "a1b2c3d4e5f60718"; // the device's own id (Robolectric gives none)
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        AdApi.init(game);
        GameHarness.idle(300);
        AdApi.setHandleName("Shop");

        // the store unpaid: its purchase flow ends cancelled, and the code answers nothing
        AdApi.doCharge("coins_100");
        GameHarness.idle(1000);
        assertEquals("[]", UnityPlayer.messages.stream().filter(m -> m.startsWith("Shop.")).toList().toString());
        assertTrue(GameHarness.server.paidDevices.isEmpty());
        assertFalse(PayStatusManager.getInstance(game).paid);

        // bought in the store: Unity hears "1_<id>" and the pay server records the device
        BillingClient.setTestPurchase("coins_600");
        AdApi.doCharge("coins_600", "order-7", "2");
        GameHarness.waitForUnity("Shop.handleResult(1_coins_600)");
        GameHarness.waitFor("the payment report", () -> GameHarness.server.paidDevices.contains(androidId));
        assertTrue(PayStatusManager.getInstance(game).paid);

        // an id the pay config does not hold: the alert, and no charge
        UnityPlayer.messages.clear();
        AdApi.newDoCharge("gems_1", 0, 1);
        GameHarness.idle(300);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        ListView list = (ListView) alert.findViewById(game.getResources().getIdentifier("dialog_lv", "id", game.getPackageName()));
        assertEquals("计费点不存在", list.getAdapter().getItem(0));
        assertEquals("[]", UnityPlayer.messages.toString());
    }
}
