/*
 * Asks for ads that each fail one gate and reads what Unity and the show counters report. The game
 * is set up once: the server answers the edited configuration, and the preferences already hold a
 * payment and one showing of position 21 today before init reads them. game() ends by reading
 * unity(), so the message list each test asserts starts from that test's own request.
 */
package com.tencent.sdk;

import static com.tencent.sdk.ShowHarness.unity;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.tencent.ads.channeltype.ChannelType;
import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.ads.toolbiz.AdController;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The gates a request passes before any channel is asked, on a server configuration that adds a
 * video position 21 shown at most once a day, and a video cooldown of 600 s, for a paying user.
 */
@RunWith(RobolectricTestRunner.class)
public class AdGatesTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static Activity game;

    private static void game() throws Exception {
        if (game == null) {
            JSONObject config = GameHarness.serverConfig().put("video_interval_time", 600);
            config.getJSONArray("coverParam").put(new JSONObject("{ext_site: '21', ext_type: 2, ext_prop: 1000, ext_limit: 1}"));
            game = GameHarness.startGame(GameHarness.serverData(tmp.newFolder(), config));
            // what the SDK records: a payment, and position 21 shown once today
            game.getSharedPreferences("pay_status_file", Context.MODE_PRIVATE).edit().putString("pay_status_key", "true").commit();
            // The key joins the position and today's date in yyyy-MM-dd form, so the count applies
            // to the current day.
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            game.getSharedPreferences("ad_info_file", Context.MODE_PRIVATE).edit().putInt("position_21_" + today, 1).commit();
            ShowHarness.initAndWaitForInterstitial(game);
        }
        unity();
    }

    @Test
    public void aPositionWithoutConfigurationAnswersFailure() throws Exception {
        game();
        // No idle before the assertion: the failure for an unconfigured position reaches Unity
        // during the showAd call itself.
        AdApi.showAd(99);
        assertEquals(Arrays.asList("AdVedioCallBack.handleResult(0_99)"), unity());
    }

    @Test
    public void aPositionAtItsLimitAnswersThroughOnRequestSuccess() throws Exception {
        game();
        AdApi.showAd(21);
        GameHarness.idle(100);
        // onAdNotReady of a video: "please try later!" and "0"; then the position's failure
        assertEquals(Arrays.asList("AdVedioCallBack.handleResult(0)", "AdVedioCallBack.handleResult(0_21)"), unity());
        assertEquals("please try later!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoDuringItsCooldownIsRefused() throws Exception {
        game();
        // The order is the reverse of the limit case: the position's failure comes first, then
        // onAdNotReady's toast and 0, and no video is counted as shown.
        AdApi.showAd(20);
        GameHarness.idle(2000);
        assertEquals(Arrays.asList("AdVedioCallBack.handleResult(0_20)", "AdVedioCallBack.handleResult(0)"), unity());
        assertEquals("please try later!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AdController.getInstance().getShowTimes(ChannelType.admob, AdType.Video));
    }

    @Test
    public void aPayingUserGetsNoInterstitial() throws Exception {
        game();
        // Waits out any click guard an earlier request set, so the silence below comes from the
        // paid gate.
        GameHarness.afterClickGuard();
        AdApi.showAd(10);
        GameHarness.idle(2000);
        // A paying user's interstitial request sends Unity nothing and counts no show.
        assertEquals(Arrays.asList(), unity());
        assertEquals(0, AdController.getInstance().getShowTimes(ChannelType.admob, AdType.AD));
    }
}
