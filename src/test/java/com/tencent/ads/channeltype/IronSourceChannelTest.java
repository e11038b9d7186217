package com.tencent.ads.channeltype;

import com.tencent.ads.channeltype.ironsource.IronSourceChannel;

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
        ChannelGame.showsInterstitialAndVideo(IronSourceChannel.getInstance());
    }
}
