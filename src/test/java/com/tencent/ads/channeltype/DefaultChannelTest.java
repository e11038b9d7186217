/*
 * Configures mopub as the only network through ChannelGame.only, waits until the configuration
 * holds a video group, then asks for positions 10 and 20. Each request must come back through the
 * game's result callback with 0 and the position asked for.
 */
package com.tencent.ads.channeltype;

import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.ads.toolbiz.AdController;
import com.tencent.sdk.GameHarness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultChannelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A network without a channel of its own gets DefaultChannel, which has no ad: "0" results. */
    @Test
    public void aNetworkWithoutChannelAnswersTheGameWithFailure() throws Exception {
        ChannelGame.start(tmp, c -> ChannelGame.only(c, "mopub", 1, 2));
        GameHarness.waitFor("the ad configuration", () -> AdController.getInstance().hasAdData(AdType.Video));

        ChannelGame.show(10, "AdVedioCallBack.handleResult(0_10)");
        ChannelGame.show(20, "AdVedioCallBack.handleResult(0_20)");
    }
}
