package com.tencent.ads.channeltype;

import com.unity3d.player.UnityPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeAdpangleTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void probe() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        ChannelGame.start(tmp, c -> { ChannelGame.only(c, "adpangle", 1, 2); c.put("other_params", "ad_loading=on"); });
        com.tencent.sdk.AdApi.showAd(10);
        long end = System.currentTimeMillis() + 3000;
        ChannelGame.await("x", () -> System.currentTimeMillis() > end);
        com.tencent.sdk.AdApi.showAd(20);
        for (int i = 0; i < 40; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        System.out.println("PROBE messages " + UnityPlayer.messages);
    }
}
