/*
 * Runs an interstitial and a video through UnityChannel with the game id from unity_control. It
 * then checks that an interstitial ending in error counts against the interstitial only. Last, it
 * checks that the region look-up still answers once the server is stopped and the stored country
 * removed.
 */
package com.tencent.ads.channeltype;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.tencent.ads.channeltype.unity.UnityChannel;
import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.ads.toolbiz.RegionChecker;
import com.tencent.sdk.GameHarness;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.UnityAdsImplementation;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityChannelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void interstitialAndVideoShowThroughUnityWithTheRegionsGameId() throws Exception {
        // the server lets the game id 5000001 serve players in the US (network.json's country)
        Activity act = ChannelGame.start(tmp, c -> {
            ChannelGame.only(c, "unity", 1, 2);
            c.put("unity_control", new JSONObject().put("unityId", "5000001")
                    .put("country", new JSONArray().put("US")));
        });
        ChannelGame.showsInterstitialAndVideo(UnityChannel.getInstance());
        // The id handed to the Unity SDK is the one from unity_control.
        assertEquals("5000001", UnityAdsImplementation.gameId);

        // an interstitial that ends in error is the interstitial's failure, not the video's
        UnityAds.showFinish = UnityAds.FinishState.ERROR;
        // The game still gets its ad-done callback for an interstitial that ended in error.
        ChannelGame.show(10, ChannelGame.AD_DONE);
        assertEquals(1, UnityChannel.getInstance().getStatus(AdType.AD).failCount);
        assertEquals(0, UnityChannel.getInstance().getStatus(AdType.Video).failCount);

        // with the country look-up out of reach, the region check still answers: no region
        GameHarness.server.stop();
        // Removing the stored country makes the check ask the stopped server instead of answering
        // from preferences.
        act.getSharedPreferences("net_data_file", Context.MODE_PRIVATE).edit().remove("net_data_country_key").commit();
        // A one-element array lets the lambda write the answer; it stays null until the callback
        // runs, which is what the wait below watches.
        String[] region = {null};
        RegionChecker.getInstance().checkRegion(r -> region[0] = r);
        GameHarness.waitFor("the region check's answer", () -> region[0] != null);
        assertEquals("", region[0]);
    }
}
