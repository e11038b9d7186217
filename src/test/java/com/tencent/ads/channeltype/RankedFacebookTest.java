/*
 * Ranks one Facebook interstitial unit and one Facebook video unit, and checks that both show
 * through FacebookChannel. The reloads after a second pair of shows then fail twice before they
 * fill, and the channel must report both types ready again.
 */
package com.tencent.ads.channeltype;

import static com.tencent.ads.channeltype.ChannelGame.AD_DONE;
import static com.tencent.ads.channeltype.ChannelGame.VIDEO_DONE;
import static com.tencent.ads.channeltype.ChannelGame.VIDEO_REWARD;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.ads.AudienceNetworkAds;
import com.tencent.ads.channeltype.facebook.FacebookChannel;
import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.sdk.GameHarness;

import java.time.Duration;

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
        // Installed before start, so the ranked Facebook units can be prepared at all.
        ChannelGame.installFacebookApp();
        ChannelGame.start(tmp, c -> {
            ChannelGame.ranks(c, 1, "facebook@fb-full-1@5");
            ChannelGame.ranks(c, 2, "facebook@fb-video-1@5");
        });
        FacebookChannel facebook = FacebookChannel.getInstance();
        ChannelGame.showsInterstitialAndVideo(facebook);

        // the reloads after the next shows find no fill, and so do their retries a minute later;
        // the retries after those fill
        GameHarness.waitFor("both loaded again", () -> facebook.checkReady(AdType.AD) && facebook.checkReady(AdType.Video));
        AudienceNetworkAds.noFill = true;
        ChannelGame.show(10, AD_DONE);
        // The video show expects both the reward and the done callback, while the interstitial
        // above expects only its done callback.
        ChannelGame.show(20, VIDEO_REWARD, VIDEO_DONE);
        // 65 seconds passes the minute-long retry delay with margin while no-fill is still on, so
        // the first retries also fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        AudienceNetworkAds.noFill = false;
        // A second 65 seconds, with fills allowed, lets the next retries load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        GameHarness.waitFor("both loaded again", () -> facebook.checkReady(AdType.AD) && facebook.checkReady(AdType.Video));
    }
}
