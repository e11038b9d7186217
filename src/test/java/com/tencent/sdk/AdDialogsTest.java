package com.tencent.sdk;

import static com.tencent.sdk.GameHarness.waitFor;
import static com.tencent.sdk.ShowHarness.unity;
import static com.tencent.sdk.ShowHarness.untilUnity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.ads.channeltype.ChannelType;
import com.tencent.ads.channeltype.admob.AdMobChannel;
import com.tencent.ads.dialog.TimedImageDialog;
import com.tencent.ads.models.AdGroup.AdType;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The loading dialog (ad_loading on) and the ad break before an interstitial (ad_break on), both
 * switched on by the server's other_params, on a configuration whose video group lets AdMob show
 * one video only, after which a video falls back to an interstitial. The stand-ins answer every
 * show at once, so a loading that nothing hides is opened the way the channels open it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdDialogsTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static Activity game;

    private static Activity game() throws Exception {
        if (game == null) {
            JSONObject config = GameHarness.serverConfig().put("other_params", "ad_loading=on;ad_break=on");
            config.getJSONArray("data").getJSONObject(1).put("ad_detail", new JSONArray("['admob_1_1']"));
            game = GameHarness.startGame(GameHarness.serverData(tmp.newFolder(), config));
            ShowHarness.initAndWaitForInterstitial(game);
            waitFor("a video", AdApi::checkVideoIsReadyToPlay);
            // AdMob's banner and native report their 10-s start timeouts, which hide a loading too
            idleFor(11);
        }
        unity();
        return game;
    }

    @Test
    public void aVideoPlaysUnderTheLoadingDialogThenFallsBackToAnInterstitialOnceItsQuotaIsUsed() throws Exception {
        Activity act = game();
        GameHarness.afterClickGuard();
        waitFor("a video", AdApi::checkVideoIsReadyToPlay);
        AdApi.showVideo(act, "20");
        untilUnity("1");
        assertEquals(Arrays.asList("AdVedioCallBack.handleResult(2_20)", "AdVedioCallBack.handleResult(1)"), unity());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        assertFalse("hidden by the ad's events", loading.isShowing());

        // the video group allows AdMob one video: the next is an interstitial, at position 100
        GameHarness.afterClickGuard();
        waitFor("the interstitial", AdApi::checkFullIsReadyToPlay);
        assertTrue(AdApi.checkVideoIsReadyToPlay());
        AdApi.showVideo(act, "20");
        untilUnity("1");
        assertEquals(Arrays.asList("AdVedioCallBack.handleResult(2_100)", "AdVedioCallBack.handleResult(1)"), unity());
    }

    @Test
    public void anInterstitialWaitsForTheAdBreak() throws Exception {
        Dialog adBreak = adBreakBeforeAnInterstitial();
        ViewGroup layout = (ViewGroup) ((ViewGroup) adBreak.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(((ImageView) layout.getChildAt(0)).getDrawable());
        assertNotNull(adBreak.getWindow().getDecorView().getBackground());
        assertTrue(unity().isEmpty());
        untilUnity("2_10");
        assertFalse(adBreak.isShowing());
    }

    @Test
    public void anAdBreakClosedByBackShowsTheInterstitialOnce() throws Exception {
        adBreakBeforeAnInterstitial().onBackPressed();
        untilUnity("2_10");
        idleFor(2);     // past the ad break's own timer
        assertEquals(Arrays.asList("AdVedioCallBack.handleResult(2_10)"), unity());
    }

    /** Starts the game and asks for an interstitial; returns the ad break shown before it. */
    private static Dialog adBreakBeforeAnInterstitial() throws Exception {
        game();
        GameHarness.afterClickGuard();
        waitFor("the interstitial", AdApi::checkFullIsReadyToPlay);
        AdApi.showAd(10);
        waitFor("the ad break", () -> ShadowDialog.getLatestDialog() instanceof TimedImageDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theLoadingDialogsCloseButtonReportsTheTimeoutOnce() throws Exception {
        game();
        int failures = videoFailures();
        Dialog loading = loadingAfter(1);
        idleFor(20);
        ProgressDialog closable = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertNotSame(loading, closable);
        assertTrue(closable.isShowing());
        closable.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(1);
        assertFalse(closable.isShowing());
        assertEquals(failures + 1, videoFailures());
        idleFor(15);    // past the automatic timeout, which the report has cancelled
        assertEquals(failures + 1, videoFailures());
    }

    @Test
    public void theLoadingDialogTimesOutAfter30Seconds() throws Exception {
        game();
        int failures = videoFailures();
        Dialog loading = loadingAfter(29);
        idleFor(2);
        assertFalse(loading.isShowing());
        assertEquals(failures + 1, videoFailures());
    }

    @Test
    public void aSecondLoadingReplacesTheFirst() throws Exception {
        game();
        Dialog first = loadingAfter(1);
        Dialog second = loadingAfter(1);
        assertNotSame(first, second);
        assertFalse(first.isShowing());
        app.ads.ui.AdController.hideLoading(ChannelType.admob, AdType.Video);
        idleFor(1);
        assertFalse(second.isShowing());
    }

    /** The loading dialog, opened as the channels open it, still showing the given seconds later. */
    private static Dialog loadingAfter(int seconds) {
        app.ads.ui.AdController.showLoading(ChannelType.admob, AdType.Video);
        idleFor(seconds);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        return loading;
    }

    private static int videoFailures() {
        return AdMobChannel.getInstance().getStatus(AdType.Video).failCount;
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
