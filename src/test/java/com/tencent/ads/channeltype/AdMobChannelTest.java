/*
 * Runs the game with AdMob serving every ad type and checks the interstitial, video, banner and
 * native ad as they show. It then marks both full-screen ads as already shown, so the next show
 * attempts fail, and waits for new ones to load. field and spend reach private state by
 * reflection.
 */
package com.tencent.ads.channeltype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;

import com.tencent.ads.channeltype.admob.AdMobChannel;
import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.sdk.AdApi;
import com.tencent.sdk.GameHarness;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMobChannelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void interstitialVideoBannerAndNativeShowThroughAdMob() throws Exception {
        // the server's configuration lists admob alone for every type
        Activity act = ChannelGame.start(tmp, c -> c.put("other_params", "bannerWidth=320"));
        AdMobChannel admob = AdMobChannel.getInstance();
        // Waits for both loads, then shows position 10 and position 20 and waits for Unity's
        // results.
        ChannelGame.showsInterstitialAndVideo(admob);

        // Position 30 is the banner group.
        AdApi.showAd(30);
        GameHarness.waitFor("the banner shown", () -> AdChannel.currentBannerChannel == admob
                && ChannelGame.shown(act, AdManagerAdView.class) != null);

        AdApi.showNativeAd("40", 0, 0, 640, 320);
        GameHarness.waitFor("the native ad shown",
                () -> ChannelGame.shown(act, NativeAdView.class) != null);
        NativeAdView ad = ChannelGame.shown(act, NativeAdView.class);
        // "Open" is the call-to-action text the native ad is expected to carry.
        assertEquals("Open", ((TextView) ad.getCallToActionView()).getText().toString());
        // the bundled placeholders: icon_native as the icon, back_native behind the call to action
        assertNotNull(((ImageView) ad.getIconView()).getDrawable());
        assertNotNull(ad.getCallToActionView().getBackground());

        // ads that fail to show: the video ends for the game, and both are loaded again
        GameHarness.waitFor("both loaded again", () -> admob.checkReady(AdType.AD) && admob.checkReady(AdType.Video));
        // Kept so the wait below can tell a newly loaded interstitial from this old object.
        Object spent = field(admob, "interstitialAd");
        spend(spent);
        spend(field(admob, "rewardedAd"));
        // No results are awaited for the interstitial; the wait below only needs a new ad to
        // appear.
        ChannelGame.show(10);
        GameHarness.waitFor("another interstitial",
                () -> admob.checkReady(AdType.AD) && field(admob, "interstitialAd") != spent);
        // Even a video that fails to show must still send VIDEO_DONE.
        ChannelGame.show(20, ChannelGame.VIDEO_DONE);
        GameHarness.waitFor("another video", () -> admob.checkReady(AdType.Video));
    }

    /**
     * getDeclaredField looks only at the holder's own class, not its superclasses; reflection
     * errors become AssertionError so the test fails with the cause.
     */
    static Object field(Object holder, String name) {
        try {
            Field f = holder.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(holder);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Marks the stand-in's ad as shown already: showing it again fails. */
    static void spend(Object ad) throws Exception {
        // The shown field is looked up on RewardedAd or on InterstitialAd, chosen by the ad's
        // type.
        Field shown = (ad instanceof RewardedAd ? RewardedAd.class : InterstitialAd.class).getDeclaredField("shown");
        shown.setAccessible(true);
        shown.setBoolean(ad, true);
    }
}
