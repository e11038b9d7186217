/*
 * Starts the game with AdMob's native unit id set to a single space and checks that asking for a
 * native ad puts no NativeAdView on screen.
 */
package com.tencent.ads.channeltype;

import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.tencent.ads.channeltype.admob.AdMobChannel;
import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.sdk.AdApi;
import com.tencent.sdk.GameHarness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMobNoNativeUnitTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The server blanks AdMob's native unit: asking for a native ad shows nothing. */
    @Test
    public void aNativeAdWithoutAUnitShowsNothing() throws Exception {
        // Along with the blank native id, ad_loading and ad_break are off.
        Activity act = ChannelGame.start(tmp, c -> c.put("other_params", "ad_loading=off;ad_break=off;admobNativeId= "));
        AdMobChannel admob = AdMobChannel.getInstance();
        // Waiting for the native init first means the absence below cannot come from an ad that is
        // still loading.
        GameHarness.waitFor("the native init over", () -> admob.getStatus(AdType.Native).isInited);
        AdApi.showNativeAd("40", 0, 0, 640, 320);
        // Half a second of idle lets any view that would appear do so before asserting none did.
        GameHarness.idle(500);
        assertNull(ChannelGame.shown(act, NativeAdView.class));
    }
}
