package com.tencent.sdk;

import static com.tencent.sdk.GameHarness.waitFor;
import static com.tencent.sdk.ShowHarness.unity;
import static com.tencent.sdk.ShowHarness.untilUnity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.tencent.ads.channeltype.admob.AdMobChannel;
import com.tencent.ads.toolbiz.DeviceHelper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's calls by position on the stand-in server's own configuration (AdMob at 10
 * interstitial, 20 video, 30 banner, 40 native), and what each brings back. The SDK keeps its
 * state in statics, so the game starts once for all the tests of this class.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowAdTest {
    /**
     * Null until the first game() call; shared by all tests afterwards.
     */
    private static Activity game;

    private static Activity game() throws Exception {
        if (game == null) {
            game = GameHarness.startGame(stubserver.StandInServer.DEFAULT_DATA);
            ShowHarness.initAndWaitForInterstitial(game);
        }
        // Drops messages left by init or an earlier test, so the exact-list assertions below start
        // empty.
        unity();
        return game;
    }

    @Test
    public void anInterstitialAnswersItsPositionWhenClosed() throws Exception {
        game();
        GameHarness.afterClickGuard();
        AdApi.showAd(10);
        untilUnity("2_10");
        // Idling on past the awaited message lets any extra one arrive; the assertion then demands
        // exactly one.
        GameHarness.idle(300);
        assertEquals(Arrays.asList("AdVedioCallBack.handleResult(2_10)"), unity());
    }

    @Test
    public void aRewardedVideoAnswersTheReward() throws Exception {
        Activity act = game();
        GameHarness.afterClickGuard();
        waitFor("a video ready", AdApi::checkVideoIsReadyToPlay);
        AdApi.showVideo(act, "20");
        untilUnity("1");
        GameHarness.idle(300);
        // The close answer with position 20 must come before the reward answer "1".
        assertEquals(Arrays.asList("AdVedioCallBack.handleResult(2_20)", "AdVedioCallBack.handleResult(1)"), unity());
    }

    @Test
    public void theReadinessChecksTellWhatIsLoaded() throws Exception {
        game();
        // Banner readiness is asserted without a wait, once the slower-to-check video and
        // interstitial are loaded.
        waitFor("the video and the interstitial", () -> AdApi.checkVideoIsReadyToPlay() && AdApi.checkFullIsReadyToPlay());
        assertTrue(AdApi.checkBannerIsReadyToPlay());
        // isNativeAdReady asks Vungle only; this configuration has its native ads on AdMob
        assertFalse(AdApi.isNativeAdReady());
    }

    @Test
    public void aBannerShowsAndClosesBothWays() throws Exception {
        Activity act = game();
        AdMobChannel admob = AdMobChannel.getInstance();
        AdApi.showBanner(act, "30");
        // Both must hold: bannerView set and attached to a container in the layout.
        waitFor("the banner", () -> admob.bannerView != null && admob.bannerView.getParent() != null);
        View container = (View) admob.bannerView.getParent();
        assertEquals(View.VISIBLE, container.getVisibility());

        // Closing with the activity only hides the container and keeps bannerView, so the next
        // showBanner makes the same container visible again.
        AdApi.closeBannerAd(act);       // hides it
        GameHarness.idle(100);
        assertEquals(View.GONE, container.getVisibility());
        AdApi.showBanner(act, "30");    // the same banner again
        waitFor("the banner shown again", () -> container.getVisibility() == View.VISIBLE);

        // The no-argument close tears it down: bannerView becomes null and the container is
        // emptied. Neither close sends anything to Unity.
        AdApi.closeBannerAd();          // destroys it
        GameHarness.idle(100);
        assertEquals(View.GONE, container.getVisibility());
        assertNull(admob.bannerView);
        assertEquals(0, ((ViewGroup) container).getChildCount());
        assertTrue(unity().isEmpty());
    }

    @Test
    public void aNativeAdShowsAtTheGivenPlaceAndCloses() throws Exception {
        Activity act = game();
        ViewGroup content = act.findViewById(android.R.id.content);
        // Arguments after the position are x and y in percent and width and height on a 1280-wide
        // design.
        AdApi.showNativeAd("40", 50, 100, 640, 320);
        waitFor("the native ad", () -> nativeAd(content) != null && nativeAd(content).getVisibility() == View.VISIBLE);
        FrameLayout ad = nativeAd(content);
        // the size is given on a 1280-wide design and the place in percent of the room left
        Point screen = DeviceHelper.getInstance().getScreenSize();
        // Multiplying before dividing keeps integer precision. On a 1080-wide screen, width =
        // 640*1080/1280 = 540 and height = 320*1080/1280 = 270.
        int width = 640 * screen.x / 1280;
        int height = 320 * screen.x / 1280;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ad.getLayoutParams();
        assertEquals(width, params.width);
        assertEquals(height, params.height);
        // Continuing the example, left = 50*(1080-540)/100 = 270; y of 100 puts the top margin at
        // screen.y - height, the bottom edge.
        assertEquals(50 * (screen.x - width) / 100, params.leftMargin);
        assertEquals(screen.y - height, params.topMargin);

        AdApi.closeNativeAd();
        GameHarness.idle(100);
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(0, ad.getChildCount());
    }

    /** The native ad's container: the view in the game's content that holds a NativeAdView. */
    private static FrameLayout nativeAd(ViewGroup content) {
        // Scans from the last child so the most recently added matching container is found first.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View v = content.getChildAt(i);
            if (v instanceof FrameLayout && ((FrameLayout) v).getChildCount() > 0
                    && ((ViewGroup) ((FrameLayout) v).getChildAt(0)).getChildAt(0) instanceof NativeAdView) {
                return (FrameLayout) v;
            }
        }
        // Null while the SDK hasn't added the container yet, which the waitFor above polls on.
        return null;
    }
}
