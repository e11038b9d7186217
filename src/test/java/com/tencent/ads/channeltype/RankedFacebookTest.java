package com.tencent.ads.channeltype;

import com.tencent.ads.channeltype.facebook.FacebookChannel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankedFacebookTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Price-ranked units play through FacebookInterstitialAd and FacebookRewardedVideoAd. */
    @Test
    public void rankedFacebookUnitsPlayThroughTheAdapters() throws Exception {
        ChannelGame.installFacebookApp();
        ChannelGame.start(tmp, c -> {
            ChannelGame.ranks(c, 1, "facebook@fb-full-1@5");
            ChannelGame.ranks(c, 2, "facebook@fb-video-1@5");
        });
        ChannelGame.showsInterstitialAndVideo(FacebookChannel.getInstance());
    }
}
