// Stand-in for AppLovin's AppLovinIncentivizedInterstitial: preload gets an ad from the SDK's ad
// service and keeps it (answering the load listener as the service does: received, or no fill);
// show plays it, posting to the main looper: displayed, video began, video ended (fully watched),
// reward verified, hidden.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Collections;

public class AppLovinIncentivizedInterstitial {
    private final AppLovinSdk sdk;
    private AppLovinAd preloaded;

    private AppLovinIncentivizedInterstitial(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial(AppLovinSdk.getInstance(context));
    }

    public void preload(final AppLovinAdLoadListener listener) {
        sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                // Kept for this rewarded ad only, so the interstitial dialog does not count it.
                sdk.getAdService().take(ad);
                preloaded = ad;
                if (listener != null) {
                    listener.adReceived(ad);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (listener != null) {
                    listener.failedToReceiveAd(errorCode);
                }
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return preloaded != null;
    }

    public void show(Context context, final AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener videoPlaybackListener,
                     final AppLovinAdDisplayListener displayListener) {
        final AppLovinAd ad = preloaded;
        if (ad == null) {
            Log.w("AppLovinIncentivized", "show: no ad preloaded");
            return;
        }
        preloaded = null;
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
        main.post(() -> {
            if (videoPlaybackListener != null) {
                videoPlaybackListener.videoPlaybackEnded(ad, 100.0, true);
            }
        });
        main.post(() -> {
            // No reward server here: the verification carries no response fields.
            if (rewardListener != null) {
                rewardListener.userRewardVerified(ad, Collections.<String, String>emptyMap());
            }
        });
        main.post(() -> {
            if (displayListener != null) {
                displayListener.adHidden(ad);
            }
        });
    }
}
