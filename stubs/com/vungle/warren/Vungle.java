// Stand-in for Vungle's Vungle: init, loadAd, canPlayAd and playAd, answered through the callbacks
// handed in, each posted to the main looper. init succeeds for any non-empty app id. A load caches
// the placement and reports it loaded; with noFill set it reports a no-fill error instead. playAd
// uses up the cached ad and reports start, viewed, then the end of a view watched to the end.
// The stand-in cannot tell rewarded placements from others, so it reports no separate reward.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public final class Vungle {
    /** Set by a test: loads then report a no-fill error. */
    public static boolean noFill;

    private static boolean initialized;
    private static final Set<String> cached = new HashSet<String>();

    private Vungle() {}

    public static void init(String appId, Context context, final InitCallback callback) {
        if (appId == null || appId.isEmpty()) {
            post(() -> callback.onError(new VungleException(VungleException.INVALID_ARGUMENT, "no app id")));
            return;
        }
        post(() -> {
            initialized = true;
            callback.onSuccess();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        final boolean fill = !noFill;
        post(() -> {
            if (!initialized) {
                callback.onError(placementId, new VungleException(VungleException.NOT_INITIALIZED, "Vungle is not initialized"));
            } else if (!fill) {
                callback.onError(placementId, new VungleException(VungleException.NO_FILL, "no fill for " + placementId));
            } else {
                synchronized (cached) {
                    cached.add(placementId);
                }
                callback.onAdLoad(placementId);
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        synchronized (cached) {
            return initialized && cached.contains(placementId);
        }
    }

    public static void playAd(final String placementId, AdConfig settings, final PlayAdCallback callback) {
        boolean playable;
        synchronized (cached) {
            playable = initialized && cached.remove(placementId);
        }
        if (!playable) {
            post(() -> callback.onError(placementId, initialized
                    ? new VungleException(VungleException.AD_NOT_LOADED, "no ad loaded for " + placementId)
                    : new VungleException(VungleException.NOT_INITIALIZED, "Vungle is not initialized")));
            return;
        }
        post(() -> callback.onAdStart(placementId));
        post(() -> callback.onAdViewed(placementId));
        post(() -> {
            callback.onAdEnd(placementId, true, false);
            callback.onAdEnd(placementId);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
