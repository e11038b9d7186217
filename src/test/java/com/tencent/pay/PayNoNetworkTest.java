/*
 * Checks that a charge with neither a server nor an active network answers Unity with 2_<id>;
 * initGame(null) points HTTP at an unreachable local proxy and the shadow reports no active
 * network.
 */
package com.tencent.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.tencent.sdk.AdApi;
import com.tencent.sdk.GameHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayNoNetworkTest {
    @Test
    public void aChargeWithoutNetworkAnswersFailed() throws Exception {
        Activity game = GameHarness.initGame(null);
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        AdApi.doCharge("coins_100");
        // No handle name is set here, so the answer is awaited under PayCallback.
        GameHarness.waitForUnity("PayCallback.handleResult(2_coins_100)");
    }
}
