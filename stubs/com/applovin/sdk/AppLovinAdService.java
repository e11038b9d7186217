// Stand-in for AppLovin's AppLovinAdService: loadNextAd delivers a new ad of the size asked for
// through the load listener, posted to the main looper, or, with AppLovinSdk.noFill set, a no-fill
// error code. It keeps the delivered ads that are not displayed yet, which the stand-in's
// interstitial dialog, incentivized interstitial and ad view read (hasAdToDisplay, take).
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AppLovinAdService {
    private final List<AppLovinAd> notDisplayed = new ArrayList<AppLovinAd>();

    AppLovinAdService() {}

    public void loadNextAd(final AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        final boolean fill = !AppLovinSdk.noFill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!fill) {
                listener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
                return;
            }
            AppLovinAd ad = new AppLovinAd(size);
            synchronized (notDisplayed) {
                notDisplayed.add(ad);
            }
            listener.adReceived(ad);
        });
    }

    /** Stand-in's own: whether an ad of this size was delivered and not displayed yet. */
    public boolean hasAdToDisplay(AppLovinAdSize size) {
        synchronized (notDisplayed) {
            for (AppLovinAd ad : notDisplayed) {
                if (ad.getSize() == size) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Stand-in's own: takes a delivered ad out of those waiting to be displayed; false if it was not there. */
    public boolean take(AppLovinAd ad) {
        synchronized (notDisplayed) {
            return notDisplayed.remove(ad);
        }
    }
}
