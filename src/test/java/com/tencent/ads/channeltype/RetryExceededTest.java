package com.tencent.ads.channeltype;

import static com.tencent.ads.channeltype.ChannelGame.AD_DONE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.tencent.ads.channeltype.admob.AdMobChannel;
import com.tencent.ads.channeltype.vungle.VungleChannel;
import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.sdk.AdApi;
import com.tencent.sdk.GameHarness;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetryExceededTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Position 10 asks for admob; after admob's third failed load another channel serves it. */
    @Test
    public void aChannelPastThreeFailedLoadsGivesWayToTheOthers() throws Exception {
        MobileAds.noFill = true;
        ChannelGame.start(tmp, c -> {
            ChannelGame.channels(c, 1, "admob_1_100", "vungle_1_100");
            c.getJSONArray("coverParam").getJSONObject(0).put("ext_plat", "admob");
        });
        AdMobChannel admob = AdMobChannel.getInstance();
        // a native ad asked for within the ten seconds its load may take fails at once
        GameHarness.waitFor("the native loader built", () -> admob.getStatus(AdType.Native).isLoading);
        AdApi.showNativeAd("40", 0, 0, 640, 320);
        GameHarness.waitFor("the native failure", () -> admob.getStatus(AdType.Native).failCount == 1);
        GameHarness.waitFor("vungle loaded", () -> VungleChannel.getInstance().checkReady(AdType.AD));

        // one failure: the position keeps to admob, which has no ad
        assertEquals(1, admob.getStatus(AdType.AD).failCount);
        ChannelGame.show(10, "AdVedioCallBack.handleResult(0_10)");

        // admob tries again a minute after each failure, and stops at the third
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(3, admob.getStatus(AdType.AD).failCount);
        ChannelGame.show(10, AD_DONE);
        // the native failure counts once: its ten seconds run out without a second one
        assertEquals(1, admob.getStatus(AdType.Native).failCount);
    }
}
