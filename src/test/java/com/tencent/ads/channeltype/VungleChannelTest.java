/*
 * Makes vungle the only network and runs the shared check that an interstitial and a video both
 * show through VungleChannel.
 */
package com.tencent.ads.channeltype;

import com.tencent.ads.channeltype.vungle.VungleChannel;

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
        ChannelGame.showsInterstitialAndVideo(VungleChannel.getInstance());
    }
}
