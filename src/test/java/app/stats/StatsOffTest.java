/*
 * Runs the game with the manifest's ad_types metadata set to 1. It checks that the level, button
 * and consume events stay out of Sent.flurry() and that no mcc is fetched, while Sent.facebook()
 * still receives consume_log.
 */
package app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.tencent.sdk.AdApi;
import com.tencent.sdk.GameHarness;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Flurry's stats are on only for ad_types 3: the same game with ad_types 1 in its manifest. */
@RunWith(RobolectricTestRunner.class)
public class StatsOffTest {
    @Test
    public void statsStayOffUnlessAdTypesIs3() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The metadata is changed in the package manager's stored info before initGame, so
        // start-up reads 1 instead of the manifest's value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("ad_types", 1);
        GameHarness.initGame();
        // ad_types 1 is expected to surface as the two-character string "01".
        assertEquals("01", AdApi.ad_type);

        AdApi.gotoGameLevels("car1", 5, 2, 1);
        AdApi.buttonClick("start", 7);
        AdApi.consume("car3", 2, 9);
        // Each event must be absent by name, not just in one exact form.
        for (String event : new String[] {"level_log", "button_log", "consume_log"}) {
            assertEquals(Collections.emptyList(), Sent.named(Sent.flurry(), event));
        }
        // the other analytics still get what is theirs
        assertTrue(Sent.facebook().contains("consume_log {car_id=car3, level=9, position=2}"));
        // nor is the mcc asked for
        GameHarness.waitFor("the country report", () -> AdApi.activ
                .getSharedPreferences("country_code_file", Context.MODE_PRIVATE).getBoolean("country_code_key", false));
        // The country flag marks init's reporting as done; the extra half second leaves room for
        // any late mcc answer before asserting mcc is still empty.
        GameHarness.idle(500);
        assertEquals("", StatsHelper.mcc);
    }
}
