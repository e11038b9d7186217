// Stand-in for AppLovin's AppLovinAdView: a banner view. loadNextAd gets an ad of its size from the
// SDK's ad service and shows it: the load listener hears received (or the no-fill error), then the
// display listener hears the previous ad hidden, if any, and the new one displayed. Nothing is drawn.
package com.applovin.adview;

import android.content.Context;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends View {
    private final AppLovinAdSize size;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;
    private AppLovinAd currentAd;
    private boolean destroyed;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
        this.size = size;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void loadNextAd() {
        if (destroyed) {
            return;
        }
        final AppLovinSdk sdk = AppLovinSdk.getInstance(getContext());
        sdk.getAdService().loadNextAd(size, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                if (destroyed) {
                    return;
                }
                sdk.getAdService().take(ad);
                if (loadListener != null) {
                    loadListener.adReceived(ad);
                }
                AppLovinAd previous = currentAd;
                currentAd = ad;
                if (displayListener != null) {
                    if (previous != null) {
                        displayListener.adHidden(previous);
                    }
                    displayListener.adDisplayed(ad);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (!destroyed && loadListener != null) {
                    loadListener.failedToReceiveAd(errorCode);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        currentAd = null;
    }
}
