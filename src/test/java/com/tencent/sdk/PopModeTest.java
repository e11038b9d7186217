/*
 * Tests AdController's channel choice for one interstitial group at position 10 under each
 * pop_type, by handing the controller a new group and sampling selectAd several times. The game is
 * started and the interstitial awaited only on the first group() call of the class, so every test
 * shares the same static controller. Going by the test names, each ad_detail entry reads
 * channel_rank_showings.
 */
package com.tencent.sdk;

import static com.tencent.ads.channeltype.ChannelType.admob;
import static com.tencent.ads.channeltype.ChannelType.adpangle;
import static org.junit.Assert.assertEquals;

import com.tencent.ads.channeltype.ChannelType;
import com.tencent.ads.models.AdGroup;
import com.tencent.ads.toolbiz.AdController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Which channel an interstitial group picks under each pop mode (the group's pop_type), between
 * AdMob (its interstitial loaded) and Adpangle (which always reports ready).
 */
@RunWith(RobolectricTestRunner.class)
public class PopModeTest {
    /**
     * Keeps startGame and init to one run per class; later group() calls only swap the group.
     */
    private static boolean started = false;

    /** Starts the game once, then replaces its interstitial group as the server would send it. */
    private static void group(int popType, String... adDetail) throws Exception {
        if (!started) {
            // Waiting for the interstitial means AdMob has a loaded ad, so it competes with
            // Adpangle in the picks.
            ShowHarness.initAndWaitForInterstitial(GameHarness.startGame(stubserver.StandInServer.DEFAULT_DATA));
            started = true;
        }
        // The position_detail entry "10_1000" is what ties this group to position 10, the position
        // that picks() asks selectAd for.
        JSONObject json = new JSONObject().put("id", 9).put("pop_type", popType).put("ad_type", 1)
                .put("position_detail", new org.json.JSONArray().put("10_1000"))
                .put("ad_detail", new org.json.JSONArray(Arrays.asList(adDetail)));
        AdGroup group = new AdGroup();
        group.parseJson(json);
        AdController.getInstance().putShowData(group);
    }

    private static List<ChannelType> picks(int n) throws Exception {
        List<ChannelType> got = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Each call asks for an interstitial at position 10 with no channel to exclude
            // (ChannelType.Null); the result's class isn't named here, so its public field channel
            // is read by reflection.
            Object result = AdController.getInstance().selectAd(AdGroup.AdType.AD, 10, ChannelType.Null);
            Field channel = result.getClass().getField("channel");
            channel.setAccessible(true);
            got.add((ChannelType) channel.get(result));
        }
        return got;
    }

    @Test
    public void byChanceFollowsTheRanksAndNeverPicksRankZero() throws Exception {
        group(1, "admob_0_100", "adpangle_3_100");
        // With AdMob at rank 0, all 100 picks must be Adpangle.
        assertEquals(new HashSet<>(Arrays.asList(adpangle)), new HashSet<>(picks(100)));
        group(1, "admob_1_100", "adpangle_1_100");
        // At equal ranks the choice is random, so the assertion only asks that both channels turn
        // up somewhere among 100 picks.
        assertEquals(new HashSet<>(Arrays.asList(admob, adpangle)), new HashSet<>(picks(100)));
    }

    @Test
    public void inOrderPicksTheHighestRankThatHasShowingsLeft() throws Exception {
        group(2, "admob_1_100", "adpangle_2_100");
        // pop_type 2 with Adpangle ranked 2 over AdMob's 1 gives Adpangle every time.
        assertEquals(Arrays.asList(adpangle, adpangle), picks(2));
        group(2, "adpangle_2_0", "admob_1_100");
        // Adpangle still has the higher rank but 0 showings, so AdMob is taken both times, even
        // though it is listed second.
        assertEquals(Arrays.asList(admob, admob), picks(2));
    }

    @Test
    public void switchingTakesTurnsFromTheHighestRank() throws Exception {
        group(3, "admob_1_100", "adpangle_2_100");
        // Turns alternate, starting from the highest rank: Adpangle (2), AdMob (1), then again.
        assertEquals(Arrays.asList(adpangle, admob, adpangle, admob), picks(4));
    }

    @Test
    public void priorityPutsTheFirstEntryEveryOtherTime() throws Exception {
        group(4, "admob_1_100", "adpangle_2_100");
        // Under pop_type 4 the first entry, AdMob, leads and alternates with Adpangle despite its
        // lower rank.
        assertEquals(Arrays.asList(admob, adpangle, admob, adpangle), picks(4));
    }
}
