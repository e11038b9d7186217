package com.tencent.ads.channeltype;

import static com.tencent.ads.channeltype.ChannelGame.AD_DONE;
import static com.tencent.ads.channeltype.ChannelGame.VIDEO_DONE;
import static com.tencent.ads.channeltype.ChannelGame.VIDEO_REWARD;

import com.tencent.ads.channeltype.ironsource.IronSourceChannel;
import com.tencent.ads.models.AdGroup.AdType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IronSourceChannelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void interstitialAndVideoShowThroughIronSource() throws Exception {
        ChannelGame.start(tmp, c -> ChannelGame.only(c, "ironsource", 1, 2));
        IronSourceChannel ironSource = IronSourceChannel.getInstance();
        ChannelGame.await("ironsource ready",
                () -> ironSource.checkReady(AdType.AD) && ironSource.checkReady(AdType.Video));

        ChannelGame.show(10, AD_DONE);
        ChannelGame.show(20, VIDEO_REWARD, VIDEO_DONE);
    }
}
