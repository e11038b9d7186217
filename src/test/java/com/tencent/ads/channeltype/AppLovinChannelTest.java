/*
 * Starts the game with AppLovin alone for the interstitial, video and banner groups, shows the
 * first two, then checks that the banner shows as an AppLovinAdView.
 */
package com.tencent.ads.channeltype;

import android.app.Activity;

import com.applovin.adview.AppLovinAdView;
import com.tencent.ads.channeltype.video.applovin.AppLovinRewardedVideo;
import com.tencent.sdk.AdApi;
import com.tencent.sdk.GameHarness;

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
        // Config ad types 1, 2 and 3 are the interstitial, video and banner groups; native is left
        // as it was.
        Activity act = ChannelGame.start(tmp, c -> ChannelGame.only(c, "applovin", 1, 2, 3));
        AppLovinRewardedVideo appLovin = AppLovinRewardedVideo.getInstance();
        ChannelGame.showsInterstitialAndVideo(appLovin);

        AdApi.showAd(30);
        // Both checks are needed: the banner channel must be AppLovin and its view must be visible
        // in the window.
        GameHarness.waitFor("the banner shown", () -> AdChannel.currentBannerChannel == appLovin
                && ChannelGame.shown(act, AppLovinAdView.class) != null);
    }
}
