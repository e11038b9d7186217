/*
 * Starts unity with no fill and checks that its one start ends both the interstitial and the video
 * inits as failed, with each failure counted once.
 */
package com.tencent.ads.channeltype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tencent.ads.channeltype.unity.UnityChannel;
import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.sdk.GameHarness;
import com.unity3d.ads.UnityAds;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityChannelNoFillTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aStartThatGetsNoAdFailsBothTypesAndCompletesNeither() throws Exception {
        // Set before start, so the very first load gets no ad.
        UnityAds.noFill = true;
        ChannelGame.start(tmp, c -> {
            ChannelGame.only(c, "unity", 1, 2);
            // The same unity_control block as UnityChannelTest, so the channel is configured with
            // a game id and the US country.
            c.put("unity_control", new JSONObject().put("unityId", "5000001")
                    .put("country", new JSONArray().put("US")));
        });
        UnityChannel unity = UnityChannel.getInstance();
        // Waiting on isInited rather than on a failure count shows that the inits ended even
        // without an ad.
        GameHarness.waitFor("Unity's interstitial and video inits ended",
                () -> unity.getStatus(AdType.AD).isInited && unity.getStatus(AdType.Video).isInited);
        assertFalse(unity.getStatus(AdType.AD).isSuccess);
        assertFalse(unity.getStatus(AdType.Video).isSuccess);
        assertEquals(1, unity.getStatus(AdType.AD).failCount);
        assertEquals(1, unity.getStatus(AdType.Video).failCount);
    }
}
