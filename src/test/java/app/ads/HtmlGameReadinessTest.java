package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.webkit.WebView;

import app.ads.js.JsAdBridge;

import com.tencent.sdk.GameHarness;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page's readiness calls answer from the ad configuration: here one that lists no banner. */
@RunWith(RobolectricTestRunner.class)
public class HtmlGameReadinessTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readinessAnswersEachAdTypeFromTheConfiguration() throws Exception {
        JSONObject config = GameHarness.serverConfig();
        JSONObject banner = (JSONObject) config.getJSONArray("data").remove(2);
        assertEquals("the banner group is gone", 3, banner.getInt("ad_type"));
        Activity act = GameHarness.startGame(GameHarness.serverData(tmp.newFolder(), config));
        JsAdBridge bridge = new JsAdBridge(act, new WebView(act));
        AdManager.init(act);
        GameHarness.waitFor("a video and an interstitial to be ready",
                () -> bridge.isVideoCanPlay() && bridge.isFullCanPlay());
        GameHarness.idle(1000);
        assertFalse(bridge.isBannerCanPlay());
    }
}
