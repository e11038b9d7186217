/*
 * Makes ironsource the only network and checks that an interstitial and a video show through
 * IronSourceChannel, with one show_video_ad event logged for it. It then makes the SDK fail a show
 * and checks that the failure lands on the video's status.
 */
package com.tencent.ads.channeltype;

import static org.junit.Assert.assertEquals;

import com.facebook.appevents.AppEventsLogger;
import com.ironsource.mediationsdk.IronSource;
import com.tencent.ads.channeltype.ironsource.IronSourceChannel;
import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.sdk.GameHarness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IronSourceChannelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void interstitialAndVideoShowThroughIronSource() throws Exception {
        ChannelGame.start(tmp, c -> ChannelGame.only(c, "ironsource", 1, 2));
        IronSourceChannel ironSource = IronSourceChannel.getInstance();
        ChannelGame.showsInterstitialAndVideo(ironSource);
        // the video shown is counted once
        assertEquals(1, AppEventsLogger.events.stream().filter(e -> e.eventName.equals("show_video_ad")
                && "ironsource".equals(e.parameters.getString("ad_name"))).count());

        // a video the SDK fails to show is the video's failure
        GameHarness.waitFor("the next video", () -> ironSource.checkReady(AdType.Video));
        // Set only once the next video is ready, so the failure comes from showing, not from
        // loading.
        IronSource.showFails = true;
        ChannelGame.show(20);
        // The count must reach exactly 1, because the earlier successful video added none.
        GameHarness.waitFor("the video's failure", () -> ironSource.getStatus(AdType.Video).failCount == 1);
    }
}
