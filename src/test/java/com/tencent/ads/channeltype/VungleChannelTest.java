package com.tencent.ads.channeltype;

import static com.tencent.ads.channeltype.ChannelGame.AD_DONE;
import static com.tencent.ads.channeltype.ChannelGame.VIDEO_DONE;
import static com.tencent.ads.channeltype.ChannelGame.VIDEO_REWARD;

import com.tencent.ads.channeltype.vungle.VungleChannel;
import com.tencent.ads.models.AdGroup.AdType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VungleChannelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void interstitialAndVideoShowThroughVungle() throws Exception {
        ChannelGame.start(tmp, c -> ChannelGame.only(c, "vungle", 1, 2));
        VungleChannel vungle = VungleChannel.getInstance();
        ChannelGame.await("vungle loaded",
                () -> vungle.checkReady(AdType.AD) && vungle.checkReady(AdType.Video));

        ChannelGame.show(10, AD_DONE);
        ChannelGame.show(20, VIDEO_REWARD, VIDEO_DONE);
    }
}
