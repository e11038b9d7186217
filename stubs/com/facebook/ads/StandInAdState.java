// Part of the stand-in for Facebook Audience Network (not a class of the SDK): the load state the
// stand-in ads share. A load answers the registered listener on the main looper, with onAdLoaded,
// or with onError(NO_FILL) while AudienceNetworkAds.noFill is on.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

class StandInAdState {
    /** A loaded ad that has not been shown within an hour counts as invalidated. */
    static final long VALID_MILLIS = 60L * 60L * 1000L;

    final Ad ad;
    AdListener listener;
    boolean loaded = false;
    long loadedAt = 0;

    StandInAdState(Ad ad) {
        this.ad = ad;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Starts a load answered through the listener last registered with this ad. */
    void load() {
        final AdListener l = listener;
        final boolean fill = !AudienceNetworkAds.noFill;
        loaded = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    loaded = true;
                    loadedAt = SystemClock.uptimeMillis();
                    if (l != null) l.onAdLoaded(ad);
                } else if (l != null) {
                    l.onError(ad, AdError.NO_FILL);
                }
            }
        });
    }

    boolean isInvalidated() {
        return loaded && SystemClock.uptimeMillis() - loadedAt > VALID_MILLIS;
    }
}
