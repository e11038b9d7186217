/*
 * Checks that init asks the pay server about this device, that a device the server recorded turns
 * paid, and that the status is then kept in preferences.
 */
package com.tencent.pay;

import android.app.Activity;
import android.provider.Settings;

import com.tencent.ads.toolbiz.PayStatusManager;
import com.tencent.sdk.AdApi;
import com.tencent.sdk.GameHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayStatusQueryTest {
    @Test
    public void aDeviceThePayServerRecordedStartsPaid() throws Exception {
        Activity game = GameHarness.startGame(StandInServer.DEFAULT_DATA);
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        GameHarness.server.paidDevices.add("a1b2c3d4e5f60718");
        AdApi.init(game);

        GameHarness.waitFor("the pay status", () -> PayStatusManager.getInstance(game).paid);
        // paid is set on the worker thread before the status is kept
        GameHarness.waitFor("the kept pay status", () -> "true".equals(
                game.getSharedPreferences("pay_status_file", 0).getString("pay_status_key", "")));
    }
}
