/*
 * Starts the game with the Facebook app installed and facebook as the only network, runs the
 * shared interstitial-and-video check on FacebookChannel, then asks for banner position 30.
 */
package com.tencent.ads.channeltype;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.facebook.ads.AdView;
import com.tencent.ads.channeltype.facebook.FacebookChannel;
import com.tencent.sdk.AdApi;
import com.tencent.sdk.GameHarness;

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
        ChannelGame.showsInterstitialAndVideo(facebook);
        // Units given through ChannelGame.only are not price-ranked, so neither ranked flag may be
        // set after both shows.
        assertFalse(facebook.isInterstitialPriceRanked || facebook.isRewardedVideoPriceRanked);

        AdApi.showAd(30);
        // Both parts must hold at once: facebook as the current banner channel and an AdView in
        // the activity.
        GameHarness.waitFor("the banner shown", () -> AdChannel.currentBannerChannel == facebook
                && ChannelGame.shown(act, AdView.class) != null);
    }
}
