package app.ads;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.webkit.WebView;

import app.ads.js.JsAdBridge;

import com.tencent.sdk.GameHarness;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

/** The page's readiness calls answer from the ad configuration: here one that lists no banner. */
@RunWith(RobolectricTestRunner.class)
public class HtmlGameReadinessTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readinessAnswersEachAdTypeFromTheConfiguration() throws Exception {
        File data = tmp.newFolder("data");
        for (File f : StandInServer.DEFAULT_DATA.listFiles()) {
            if (f.isFile()) {
                Files.copy(f.toPath(), new File(data, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        File config = new File(data, "ad_config_1001.json");
        String json = new String(Files.readAllBytes(config.toPath()), "UTF-8");
        String noBanner = json.replaceAll("\\{\"id\": 3,[^\\n]*\\n", "");
        assertFalse("the banner entry is gone", noBanner.contains("\"id\": 3"));
        Files.write(config.toPath(), noBanner.getBytes("UTF-8"));

        Activity act = GameHarness.startGame(data);
        JsAdBridge bridge = new JsAdBridge(act, new WebView(act));
        AdManager.init(act);
        HtmlGameHostTest.runUntil("a video and an interstitial to be ready",
                () -> bridge.isVideoCanPlay() && bridge.isFullCanPlay());
        GameHarness.idle(1000);
        assertFalse(bridge.isBannerCanPlay());
    }
}
