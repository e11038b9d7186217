package com.tencent.ads.channeltype;

import com.tencent.ads.channeltype.admob.AdMobChannel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankedAdMobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Price-ranked units play through AdPlaybackManager's adapters (admob2.AdmobChannel,
     * AdmobRewardedVideo). The interstitial list also ranks a Facebook unit first, which is never
     * prepared on a device without the Facebook app: the AdMob unit after it still plays.
     */
    @Test
    public void rankedAdMobUnitsPlayThroughTheAdapters() throws Exception {
        ChannelGame.start(tmp, c -> {
            ChannelGame.ranks(c, 1, "facebook@fb-full-1@5", "admob@admob-full-1@5");
            ChannelGame.ranks(c, 2, "admob@admob-video-1@5");
        });
        ChannelGame.showsInterstitialAndVideo(AdMobChannel.getInstance());
    }
}
