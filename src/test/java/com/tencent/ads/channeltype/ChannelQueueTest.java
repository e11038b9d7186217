package com.tencent.ads.channeltype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ironsource.mediationsdk.IronSource;
import com.tencent.ads.channeltype.admob.AdMobChannel;
import com.tencent.ads.channeltype.ironsource.IronSourceChannel;
import com.tencent.ads.channeltype.vungle.VungleChannel;
import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.sdk.GameHarness;
import com.vungle.warren.Vungle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelQueueTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Video channels start one after another: each waits until the one before ends its init. */
    @Test
    public void aFailedOrTimedOutVideoInitStartsTheNextChannel() throws Exception {
        Vungle.noFill = true;
        ChannelGame.start(tmp, c -> ChannelGame.channels(c, 2, "vungle_1_100", "ironsource_1_100",
                "admob_1_100"));

        // vungle's no-fill is counted as a failed load, which ends its init: ironsource starts
        GameHarness.waitFor("ironsource started", IronSource::isRewardedVideoAvailable);
        AdChannel.AdStatus vungle = VungleChannel.getInstance().getStatus(AdType.Video);
        assertEquals(1, vungle.failCount);
        assertTrue(vungle.isInited && !vungle.isSuccess);

        // ironsource never reports its video init: the 10 s init timeout starts admob
        AdMobChannel admob = AdMobChannel.getInstance();
        assertFalse(admob.checkReady(AdType.Video));
        GameHarness.waitFor("admob started", () -> admob.checkReady(AdType.Video));
        assertTrue(IronSourceChannel.getInstance().getStatus(AdType.Video).isTimeout);
    }
}
