package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import app.ads.js.JsAdBridge;

import com.tencent.ads.toolbiz.AdCrypto;
import com.tencent.sdk.GameHarness;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

/**
 * The HTML game's host: a page in a WebView with JsAdBridge added, after AdManager.init. The SDK's
 * init runs once for the class; each test opens its own page, which the notifier then tells.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlGameHostTest {
    private Activity act;
    private WebView page;
    private JsAdBridge bridge;

    @Before
    public void openThePage() throws Exception {
        act = GameHarness.startGame(StandInServer.DEFAULT_DATA);
        page = new WebView(act);
        bridge = new JsAdBridge(act, page);
        page.addJavascriptInterface(bridge, "android");
        AdManager.init(act);
    }

    /** Asks for an ad as the page does once it is ready, and waits for the page to be told the script. */
    private void show(BooleanSupplier ready, Runnable ask, String script) throws InterruptedException {
        GameHarness.waitFor("an ad ready to end in " + script, ready);
        GameHarness.afterClickGuard(); // set for 2 s by a show in an earlier test of the class
        ask.run();
        GameHarness.waitFor("the page to be told " + script, () -> script.equals(shadowOf(page).getLastLoadedUrl()));
    }

    @Test
    public void aRewardedVideoEndsWithThePageToldItWasWatched() throws Exception {
        show(bridge::isVideoCanPlay, bridge::showRewardedVideoAd, "javascript:wx.OnVideoClose(true)");
    }

    @Test
    public void aClosedInterstitialTellsThePageItClosed() throws Exception {
        show(bridge::isFullCanPlay, bridge::showInterstitialAd, "javascript:wx.OnFullClose(true)");
    }

    @Test
    public void theReadinessCallsAnswerTrueForEachTypeTheConfigurationLists() throws Exception {
        GameHarness.waitFor("a banner, a video and an interstitial to be ready",
                () -> bridge.isBannerCanPlay() && bridge.isVideoCanPlay() && bridge.isFullCanPlay());
    }

    @Test
    public void theIconListUrlCarriesTheDeviceQuery() throws Exception {
        String url = bridge.getIconListUrl();
        String head = "http://a.site-two.example/api/WxConfig/index?data=";
        assertTrue(url, url.startsWith(head) && url.endsWith(AdCrypto.getKey()));
        String query = AdCrypto.decrypt(url.substring(head.length(), url.length() - AdCrypto.getKey().length()));
        assertTrue(query, query.startsWith("gameId=1001&channel_id=GP&")
                && query.contains("&packageName=com.tencent.sdk.demo&"));
    }

    @Test
    public void gotoMarketOpensThePlayStoreForAPackageAndNothingForAnEmptyOne() {
        bridge.gotoMarket("");
        assertNull(shadowOf(act).getNextStartedActivity());

        bridge.gotoMarket("com.example.other");
        Intent market = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.other", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
    }

    @Test
    public void gotoMarketOpensNothingWithoutTheStoreApp() {
        shadowOf(act.getApplication()).checkActivities(true);
        bridge.gotoMarket("com.example.other");
        assertNull(shadowOf(act).getNextStartedActivity());
    }
}
