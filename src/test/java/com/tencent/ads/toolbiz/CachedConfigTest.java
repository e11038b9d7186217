/*
 * Tells the two configurations apart by first_start_time (5 cached, 7 fresh) and by one extra
 * position (55 cached, 77 fresh). It inits the game with both present, then checks which one the
 * controller uses and which one ends up in the cache.
 */
package com.tencent.ads.toolbiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import com.tencent.sdk.AdApi;
import com.tencent.sdk.GameHarness;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A later start: the cached configuration is used, while the server's fresh one is fetched and cached. */
@RunWith(RobolectricTestRunner.class)
public class CachedConfigTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void cachedConfigurationIsUsedWhileAFreshOneIsCached() throws Exception {
        JSONObject cached = GameHarness.serverConfig().put("first_start_time", 5);
        cached.getJSONArray("coverParam").put(new JSONObject("{ext_site:'55', ext_type:1, ext_prop:1000}"));
        JSONObject fresh = GameHarness.serverConfig().put("first_start_time", 7);
        fresh.getJSONArray("coverParam").put(new JSONObject("{ext_site:'77', ext_type:1, ext_prop:1000}"));
        Activity act = GameHarness.startGame(GameHarness.serverData(tmp.getRoot(), fresh));
        // The cache is written after startGame but before AdApi.init, so init sees it under
        // net_data_key.
        act.getSharedPreferences("net_data_file", Context.MODE_PRIVATE).edit().putString("net_data_key", cached.toString()).commit();

        AdApi.init(act);
        // Waiting on the cache first shows that the fetch has finished before the applied values
        // are checked.
        GameHarness.waitFor("the fresh configuration cached",
                () -> ServerData.cached(act).contains("\"first_start_time\":7"));
        GameHarness.waitFor("admob's ads loaded",
                () -> AdApi.checkFullIsReadyToPlay() && AdApi.checkVideoIsReadyToPlay());

        assertEquals(5, AdApi.first_start_time);
        AdController ads = AdController.getInstance();
        // Position 55 exists only in the cached copy and 77 only in the fresh one.
        assertNotNull(ads.getPositionAd(55));
        assertNull(ads.getPositionAd(77));
    }
}
