// Stand-in for AppLovin's AppLovinInterstitialAdDialog: ready when the SDK's ad service holds an
// interstitial that is not displayed yet; showAndRender displays the given ad, posting to the main
// looper: displayed, video began, video ended (fully watched), hidden.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAdDialog {
    private final AppLovinSdk sdk;
    private AppLovinAdDisplayListener displayListener;
    /**
     * Stored but never called: unlike AppLovin's dialog, this stub draws nothing to tap, so it
     * reports no clicks.
     */
    private AppLovinAdClickListener clickListener;
    private AppLovinAdVideoPlaybackListener videoPlaybackListener;

    AppLovinInterstitialAdDialog(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        videoPlaybackListener = listener;
    }

    public boolean isAdReadyToDisplay() {
        return sdk.getAdService().hasAdToDisplay(AppLovinAdSize.INTERSTITIAL);
    }

    public void showAndRender(final AppLovinAd ad) {
        if (ad == null || !sdk.getAdService().take(ad)) {
            Log.w("AppLovinInterstitial", "showAndRender: ad not loaded or already displayed");
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (displayListener != null) {
                displayListener.adDisplayed(ad);
            }
        });
        main.post(() -> {
            if (videoPlaybackListener != null) {
                videoPlaybackListener.videoPlaybackBegan(ad);
            }
        });
        // Ends right after it begins, always at 100 percent and fully watched, where AppLovin
        // reports the share actually viewed.
        main.post(() -> {
            if (videoPlaybackListener != null) {
                videoPlaybackListener.videoPlaybackEnded(ad, 100.0, true);
            }
        });
        main.post(() -> {
            if (displayListener != null) {
                displayListener.adHidden(ad);
            }
        });
    }
}
