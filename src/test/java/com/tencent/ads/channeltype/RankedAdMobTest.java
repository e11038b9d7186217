package com.tencent.ads.channeltype;

import static com.tencent.ads.channeltype.ChannelGame.AD_DONE;
import static com.tencent.ads.channeltype.ChannelGame.VIDEO_DONE;
import static com.tencent.ads.channeltype.ChannelGame.VIDEO_REWARD;

import com.tencent.ads.channeltype.admob.AdMobChannel;
import com.tencent.ads.models.AdGroup.AdType;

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
        AdMobChannel admob = AdMobChannel.getInstance();
        ChannelGame.await("the ranked admob units loaded",
                () -> admob.checkReady(AdType.AD) && admob.checkReady(AdType.Video));

        ChannelGame.show(10, AD_DONE);
        ChannelGame.show(20, VIDEO_REWARD, VIDEO_DONE);
    }
}
