package com.tencent.ads.channeltype;

import static com.tencent.ads.channeltype.ChannelGame.AD_DONE;
import static com.tencent.ads.channeltype.ChannelGame.VIDEO_DONE;
import static com.tencent.ads.channeltype.ChannelGame.VIDEO_REWARD;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.facebook.ads.AdView;
import com.tencent.ads.channeltype.facebook.FacebookChannel;
import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.sdk.AdApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookChannelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void interstitialVideoAndBannerShowThroughFacebook() throws Exception {
        ChannelGame.installFacebookApp();
        Activity act = ChannelGame.start(tmp, c -> ChannelGame.only(c, "facebook", 1, 2, 3));
        FacebookChannel facebook = FacebookChannel.getInstance();
        ChannelGame.await("facebook loaded",
                () -> facebook.checkReady(AdType.AD) && facebook.checkReady(AdType.Video));
        assertFalse(facebook.isInterstitialPriceRanked || facebook.isRewardedVideoPriceRanked);

        ChannelGame.show(10, AD_DONE);
        ChannelGame.show(20, VIDEO_REWARD, VIDEO_DONE);

        AdApi.showAd(30);
        ChannelGame.await("the banner shown", () -> AdChannel.currentBannerChannel == facebook
                && ChannelGame.shown(act, AdView.class) != null);
    }
}
