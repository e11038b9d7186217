/*
 * Robolectric tests that call the game's AdApi log methods and load callbacks, then check the
 * event strings each Sent list records, given as the event name with its parameters in
 * alphabetical key order. All tests share one started game and the Sent lists it fills. For that
 * reason the checks look for an event's presence, or count against a baseline taken first, and
 * never expect exact list contents. assertSent checks one list and assertSentToAll checks all
 * three.
 */
package app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.talretor.FbAdLogger;

import com.tencent.sdk.AdApi;
import com.tencent.sdk.GameHarness;
import com.unity3d.player.UnityPlayer;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's log calls and load-time callbacks, with the manifest's ad_types 3 (stats on). */
@RunWith(RobolectricTestRunner.class)
public class StatsEventsTest {
    /**
     * Static because JUnit builds a new instance for each test; without it initGame would run
     * again before every test.
     */
    private static boolean started;

    @Before
    public void startOnce() throws Exception {
        if (!started) {
            started = true;
            GameHarness.initGame();
        }
    }

    private static void assertSent(List<String> events, String event) {
        assertTrue(event + " not in " + events, events.contains(event));
    }

    /**
     * Checks the lists one after another, so a failure names the first list lacking the event.
     */
    private static void assertSentToAll(String event) {
        assertSent(Sent.flurry(), event);
        assertSent(Sent.firebase(), event);
        assertSent(Sent.facebook(), event);
    }

    @Test
    public void theGamesLogCallsReachTheirAnalytics() {
        // Only Sent.flurry() is checked for this block; the expected strings show how positional
        // arguments become named ones, e.g. gotoGameLevels("car1", 5, 2, 1) gives point=5, n2o=2,
        // level=1.
        AdApi.gotoGameLevels("car1", 5, 2, 1);
        AdApi.getGoods("coin", 100, 2, 3);
        AdApi.consumeGoods("gem", 4, 5, 6);
        AdApi.buttonClick("start", 7);
        AdApi.userCar("car2", 8);
        // The second argument lands in gravite_percent and the third in gesture_percent.
        AdApi.userControl(3, "60", "40");
        List<String> flurry = Sent.flurry();
        assertSent(flurry, "level_log {car=car1, level=1, n2o=2, point=5}");
        assertSent(flurry, "get_goods_log {amount=100, level=3, name=coin, position=2}");
        assertSent(flurry, "consume_goods_log {amount=4, level=6, name=gem, position=5}");
        assertSent(flurry, "button_log {name=start, position=7}");
        assertSent(flurry, "user_log {car=car2, user_level=8}");
        assertSent(flurry, "control_log {gesture_percent=40, gravite_percent=60, level=3}");

        // These events must reach all three lists; enter and quit put the level into the event
        // name, so level 4 gives enter_level_4_log.
        AdApi.consume("car3", 2, 9);
        AdApi.userCarInfos("car4");
        AdApi.enterGameLevels("car5", 4, 2);
        // Traced from the expected string: result=1, level=4, coin_times=2, video_times=3,
        // challenge_times=5.
        AdApi.quitGameLevels("car5", 1, 4, 2, 3, 5);
        // The parameter string is split on commas, then on the equals sign, into from=menu and
        // slot=2.
        AdApi.commonLog("shop_open", "from=menu,slot=2");
        assertSentToAll("consume_log {car_id=car3, level=9, position=2}");
        assertSentToAll("user_log {car_id=car4}");
        assertSentToAll("enter_level_4_log {car_id=car5, challenge_times=2, level=4}");
        assertSentToAll("quit_level_4_log {car_id=car5, challenge_times=5, coin_times=2, level=4, result=1, video_times=3}");
        assertSentToAll("shop_open {from=menu, slot=2}");
    }

    /**
     * StatsHelper.mcc is filled after init rather than during it, so the test polls for it instead
     * of asserting at once.
     */
    @Test
    public void initAsksTheMccAndReportsAListedCountry() throws Exception {
        // no SIM operator here: the mcc comes from /Log/get_ipmcc, the country from /json
        GameHarness.waitFor("the mcc", () -> "310".equals(StatsHelper.mcc));
        // the worker thread that reports it sends to each analytics in turn: wait until all have it
        String country = "country_t1 {country_code=US}";
        GameHarness.waitFor("country_t1", () -> Sent.facebook().contains(country)
                && Sent.firebase().contains(country) && Sent.flurry().contains(country));
        assertSentToAll(country);
    }

    @Test
    public void loadTimeCallbacksReportTheSecondsSinceInit() {
        // Backdating the start by 12300 ms makes both callbacks report 12, with room left for the
        // milliseconds the calls themselves take.
        AdApi.game_startTimeStamp = System.currentTimeMillis() - 12300;
        AdApi.sendGameLoadCallBack();
        AdApi.sendGameMenuCallBack();
        // The loading time is checked in one list only, the menu time in two.
        assertSent(Sent.facebook(), "game_loading_time {load_time=12}");
        assertSent(Sent.facebook(), "game_menu_time {menu_time=12}");
        assertSent(Sent.firebase(), "game_menu_time {menu_time=12}");
    }

    @Test
    public void closeLoadingIsSentOncePerInstall() {
        // an interstitial that loaded during an earlier test may have sent it already: start unsent
        SharedPreferences install = AdApi.activ.getSharedPreferences(AdApi.activ.getPackageName() + "save_send_ad_complite", Context.MODE_PRIVATE);
        // Clearing has_send makes the first call below the one that sends.
        install.edit().clear().commit();
        // A baseline count, because earlier tests may already have added CloseLoading messages;
        // two calls must raise it by exactly one.
        int before = Collections.frequency(UnityPlayer.messages, "AdVedioCallBack.CloseLoading()");
        AdApi.sendAdComplCallBack("ad_complete");
        AdApi.sendAdComplCallBack("ad_complete");
        assertEquals(before + 1, Collections.frequency(UnityPlayer.messages, "AdVedioCallBack.CloseLoading()"));
        assertEquals(1, Sent.named(Sent.facebook(), "ad_complete").size());
        // the flag is kept with the install: a later start sends nothing either
        assertTrue(install.getBoolean("has_send", false));
    }

    @Test
    public void nativeShowsAreCountedApartFromInterstitialShows() {
        // The interstitial show count runs on from earlier tests, so the expected times is the
        // number already recorded plus one, while the native count starts at 1 apart from it.
        int full = Sent.named(Sent.facebook(), "show_full_ad").size();
        FbAdLogger.logShowNativeAd("admob", 40);
        FbAdLogger.logShowFullAd("admob", 10);
        assertEquals(Collections.singletonList("show_native_ad {ad_name=admob, position=40, times=1}"),
                Sent.named(Sent.facebook(), "show_native_ad"));
        assertSent(Sent.facebook(), "show_full_ad {ad_name=admob, position=10, times=" + (full + 1) + "}");
    }

    @Test
    public void commonLogDropsMalformedPieces() {
        // Traced: a=1 kept; b with no equals sign dropped; c=2=3 with two dropped; d= with an
        // empty value dropped; e=5 then e=6, the later value wins, giving {a=1, e=6}.
        AdApi.commonLog("mixed", "a=1,b,c=2=3,d=,e=5,e=6");
        AdApi.commonLog("single", "k=v");
        AdApi.commonLog("bare", "k");
        // An empty parameter string still sends the event, with no parameters.
        AdApi.commonLog("none", "");
        assertSentToAll("mixed {a=1, e=6}");
        assertSentToAll("single {k=v}");
        assertSentToAll("bare {}");
        assertSentToAll("none {}");
    }

    @Test
    public void anEmptyLogNameSendsNothing() {
        // An empty event name sends nothing to any list, even with a valid parameter.
        AdApi.commonLog("", "a=1");
        assertEquals(Collections.emptyList(), Sent.named(Sent.flurry(), ""));
        assertEquals(Collections.emptyList(), Sent.named(Sent.firebase(), ""));
        assertEquals(Collections.emptyList(), Sent.named(Sent.facebook(), ""));
    }
}
