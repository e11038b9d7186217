/*
 * Checks that an ad-server answer with status 0 still arrives but leaves the SDK's start time,
 * position ads and configuration cache untouched; the test waits for the analytics event marking
 * the answer, then idles before asserting.
 */
package com.tencent.ads.toolbiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.facebook.appevents.AppEventsLogger;
import com.tencent.sdk.AdApi;
import com.tencent.sdk.GameHarness;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An answer whose status is not 1 (ads off) is neither applied nor cached. */
@RunWith(RobolectricTestRunner.class)
public class StatusNotOneTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void answerWithStatusZeroIsIgnored() throws Exception {
        // first_start_time 7 differs from the -1 asserted below, so an applied answer would show
        // there.
        JSONObject off = GameHarness.serverConfig().put("status", 0).put("first_start_time", 7);
        Activity act = GameHarness.initGame(GameHarness.serverData(tmp.getRoot(), off));
        GameHarness.waitFor("the server's answer",
                () -> AppEventsLogger.events.toString().contains("AdConfig_Success"));
        // One more second lets any applying step posted after the event run before the assertions.
        GameHarness.idle(1000);

        assertEquals(-1, AdApi.first_start_time);
        assertNull(AdController.getInstance().getPositionAd(10));
        assertEquals("", ServerData.cached(act));
    }
}
