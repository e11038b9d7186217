package com.tencent.ads.channeltype;

import static com.tencent.ads.channeltype.AdMobChannelTest.field;
import static com.tencent.ads.channeltype.AdMobChannelTest.spend;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.tencent.ads.channeltype.admob.AdMobChannel;
import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.ads.toolbiz.AdPlaybackManager;
import com.tencent.sdk.GameHarness;

import java.time.Duration;
import java.util.Map;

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
        ChannelGame.showsInterstitialAndVideo(admob);

        // ads that fail to show: the video ends for the game; the reloads find no fill, and so do
        // their retries a minute later; the retries after those fill
        GameHarness.waitFor("both loaded again", () -> admob.checkReady(AdType.AD) && admob.checkReady(AdType.Video));
        spend(field(((Map<?, ?>) field(AdPlaybackManager.getInstance(), "adChannels")).get("admob-full-1"), "interstitialAd"));
        spend(field(((Map<?, ?>) field(AdPlaybackManager.getInstance(), "videoChannels")).get("admob-video-1"), "rewardedAd"));
        MobileAds.noFill = true;
        ChannelGame.show(10);
        ChannelGame.show(20, ChannelGame.VIDEO_DONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        MobileAds.noFill = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        GameHarness.waitFor("both loaded again", () -> admob.checkReady(AdType.AD) && admob.checkReady(AdType.Video));
    }
}
