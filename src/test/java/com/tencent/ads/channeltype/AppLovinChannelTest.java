package com.tencent.ads.channeltype;

import static com.tencent.ads.channeltype.ChannelGame.AD_DONE;
import static com.tencent.ads.channeltype.ChannelGame.VIDEO_DONE;
import static com.tencent.ads.channeltype.ChannelGame.VIDEO_REWARD;

import android.app.Activity;

import com.applovin.adview.AppLovinAdView;
import com.tencent.ads.channeltype.video.applovin.AppLovinRewardedVideo;
import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.sdk.AdApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLovinChannelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void interstitialVideoAndBannerShowThroughAppLovin() throws Exception {
        Activity act = ChannelGame.start(tmp, c -> ChannelGame.only(c, "applovin", 1, 2, 3));
        AppLovinRewardedVideo appLovin = AppLovinRewardedVideo.getInstance();
        ChannelGame.await("applovin loaded",
                () -> appLovin.checkReady(AdType.AD) && appLovin.checkReady(AdType.Video));

        ChannelGame.show(10, AD_DONE);
        ChannelGame.show(20, VIDEO_REWARD, VIDEO_DONE);

        AdApi.showAd(30);
        ChannelGame.await("the banner shown", () -> AdChannel.currentBannerChannel == appLovin
                && ChannelGame.shown(act, AppLovinAdView.class) != null);
    }
}
