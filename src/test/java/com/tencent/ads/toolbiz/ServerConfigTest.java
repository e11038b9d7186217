/*
 * Serves a configuration with a distinct value for each field, inits the game and waits until
 * admob has all four ad types ready. It then checks where each value lands: AdApi fields, AdConfig
 * lookups, positions, group units and the cache.
 */
package com.tencent.ads.toolbiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.ads.channeltype.ChannelManager;
import com.tencent.ads.channeltype.ChannelType;
import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.ads.models.AdInfo;
import com.tencent.ads.models.PositionConfig;
import com.tencent.ads.util.AdConfig;
import com.tencent.sdk.AdApi;
import com.tencent.sdk.GameHarness;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A first start: the ad server's configuration reaches AdApi, the positions, the groups and the channels. */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void serverConfigurationIsAppliedCachedAndStartsTheChannels() throws Exception {
        // 13 lands in video_next_show_time and 17 in ad_video_delay. other_params is a
        // semicolon-separated list of key=value pairs, and its ad_loading=on sets AdApi.isloading.
        // ad_control's admobVideo= entry overrides that ad_config key.
        JSONObject config = GameHarness.serverConfig()
                .put("first_start_time", 7).put("video_interval_time", 13).put("screen_video_delay_time", 17)
                .put("ad_init_amount", 3)
                .put("other_params", "ad_loading=on;ad_break=off;icon_click=")
                .put("ad_control", new JSONArray().put("1@admobVideo=ca-app-pub-server/77"))
                .put("ad_position_rank", new JSONArray().put(new JSONObject("{ad_rank_name:admob_1,ad_rank_id:u1,ad_rank_sort:1}")));
        // One entry for two positions: '71,72' yields positions 71 and 72, each with ext_type 2
        // read as Video, ext_prop 500 as property, ext_limit 3 as limit and ext_plat as the
        // channel.
        config.getJSONArray("coverParam").put(new JSONObject(
                "{ext_site:'71,72', ext_type:2, ext_prop:500, ext_limit:3, ext_plat:admob}"));
        // An ad_detail entry reads as network_rank_times, so admob_7_60 gives an admob unit with
        // rank 7 and times 60.
        config.getJSONArray("data").getJSONObject(0).put("ad_detail", new JSONArray().put("admob_7_60"));
        Activity act = GameHarness.initGame(GameHarness.serverData(tmp.getRoot(), config));
        GameHarness.waitFor("admob's ads loaded", () -> AdApi.checkFullIsReadyToPlay()
                && AdApi.checkVideoIsReadyToPlay() && AdApi.checkBannerIsReadyToPlay()
                && ChannelManager.getManager(ChannelType.admob).checkReady(AdType.Native));

        assertEquals(7, AdApi.first_start_time);
        assertEquals(13, AdApi.video_next_show_time);
        assertEquals(17, AdApi.ad_video_delay);
        assertEquals(3, AdApi.ad_init_amount);
        assertTrue(AdApi.isPayFreeAd);
        assertEquals("on", AdApi.isloading);
        // a key given no value leaves the bundled one
        assertEquals("on", AdConfig.getConfigValue("icon_click", ""));
        // The one ad_position_rank entry yields one bidding entry.
        assertEquals(1, AdApi.biddingAdList.size());
        // the server's overrides come first; the bundled ad_config properties answer the rest
        assertEquals("ca-app-pub-server/77", AdConfig.getConfigValue("admobVideo", ""));
        assertEquals("ca-app-pub-0000000000000000/1000000001", AdConfig.getConfigValue("admobAd", ""));

        AdController ads = AdController.getInstance();
        PositionConfig pos = ads.getPositionAd(72);
        assertEquals(AdType.Video, pos.adType);
        assertEquals(500, pos.property);
        assertEquals(3, pos.limit);
        assertEquals(ChannelType.admob, pos.channelType);
        assertEquals(71, ads.getPositionAd(71).position);
        assertEquals(AdType.AD, ads.getPositionAd(10).adType);
        assertEquals(AdType.Native, ads.getPositionAd(40).adType);

        // The first unit of the interstitial group comes from the ad_detail entry set above.
        AdInfo unit = ads.getShowDataMap().get(AdType.AD).getAdInfos().get(0);
        assertEquals(ChannelType.admob, unit.getChannelType());
        assertEquals(7, unit.getRank());
        assertEquals(60, unit.getTimes());
        // The other three groups must also be built from the configuration.
        for (AdType type : new AdType[] {AdType.Video, AdType.Banner, AdType.Native}) {
            assertTrue(type + " group", ads.hasAdData(type));
        }
        // the first start has no cache: the answer is kept for the next one
        assertEquals(7, new JSONObject(ServerData.cached(act)).getInt("first_start_time"));
    }
}
