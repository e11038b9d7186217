package com.tencent.ads.toolbiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.appevents.AppEventsLogger;
import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.sdk.AdApi;
import com.tencent.sdk.GameHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With the ad server down, init falls back to the bundled data_config asset. */
@RunWith(RobolectricTestRunner.class)
public class BundledConfigTest {
    @Test
    public void serverDownUsesTheBundledConfiguration() throws Exception {
        Activity act = GameHarness.initGame(null);
        GameHarness.waitFor("admob's ads loaded",
                () -> AdApi.checkFullIsReadyToPlay() && AdApi.checkVideoIsReadyToPlay());

        assertTrue(AppEventsLogger.events.toString().contains("AdConfig_Fail"));
        AdController ads = AdController.getInstance();
        assertEquals(AdType.AD, ads.getPositionAd(10).adType);
        assertEquals(AdType.Video, ads.getPositionAd(20).adType);
        assertEquals(AdType.Banner, ads.getPositionAd(30).adType);
        assertEquals(AdType.Native, ads.getPositionAd(40).adType);
        assertEquals(1, AdApi.ad_init_amount);
        // the bundled file is not cached: the next start asks the server again
        assertEquals("", ServerData.cached(act));
    }
}
