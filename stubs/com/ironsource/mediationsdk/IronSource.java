// Stand-in for IronSource's IronSource: init per ad unit, interstitial load/show and rewarded video
// show, answered through the listeners set on it, each event posted to the main looper. Rewarded
// video loads by itself once its unit is initialised (and again after each show) and reports
// availability; a show reports opened, started, ended, rewarded, closed. An interstitial loads on
// loadInterstitial; a show reports opened, show succeeded, closed. With noFill set, loads answer
// "not available" / load failed; with showFails set, a rewarded video show fails.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public final class IronSource {
    /** Set by a test: loads then answer with no ad. */
    public static boolean noFill;
    /** Set by a test: a rewarded video show then fails, even with one available. */
    public static boolean showFails;

    public enum AD_UNIT {
        REWARDED_VIDEO,
        INTERSTITIAL
    }

    private static final int ERROR_NOT_INITIALIZED = 1;
    private static final int ERROR_NO_FILL = 2;
    private static final int ERROR_NOT_READY = 3;

    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;
    private static boolean interstitialInitialized;
    private static boolean rewardedVideoAvailable;
    private static boolean interstitialReady;
    private static boolean interstitialLoading;

    private IronSource() {}

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        if (appKey == null || appKey.isEmpty()) {
            Log.e("IronSource", "init: no app key");
            return;
        }
        for (AD_UNIT unit : adUnits) {
            if (unit == AD_UNIT.REWARDED_VIDEO) {
                // A later init of the unit loads again while no video is available.
                if (!rewardedVideoAvailable) {
                    loadRewardedVideo();
                }
            } else if (unit == AD_UNIT.INTERSTITIAL) {
                interstitialInitialized = true;
            }
        }
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        if (!interstitialInitialized) {
            post(() -> {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdLoadFailed(
                            new IronSourceError(ERROR_NOT_INITIALIZED, "interstitial unit not initialised"));
                }
            });
            return;
        }
        if (interstitialLoading) {
            return;
        }
        interstitialLoading = true;
        final boolean fill = !noFill;
        post(() -> {
            interstitialLoading = false;
            interstitialReady = fill;
            if (interstitialListener == null) {
                return;
            }
            if (fill) {
                interstitialListener.onInterstitialAdReady();
            } else {
                interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(ERROR_NO_FILL, "no fill"));
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        if (!interstitialReady) {
            post(() -> {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdShowFailed(
                            new IronSourceError(ERROR_NOT_READY, "no interstitial loaded"));
                }
            });
            return;
        }
        interstitialReady = false;
        post(() -> {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdOpened();
            }
        });
        post(() -> {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdShowSucceeded();
            }
        });
        post(() -> {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdClosed();
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        if (!rewardedVideoAvailable || showFails) {
            post(() -> {
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAdShowFailed(
                            new IronSourceError(ERROR_NOT_READY, "no rewarded video available"));
                }
            });
            return;
        }
        rewardedVideoAvailable = false;
        // No placement name is given to showRewardedVideo(), so the reward comes under the default one.
        final Placement placement = new Placement("default");
        post(() -> {
            if (rewardedVideoListener != null) {
                rewardedVideoListener.onRewardedVideoAdOpened();
                rewardedVideoListener.onRewardedVideoAvailabilityChanged(false);
            }
        });
        post(() -> {
            if (rewardedVideoListener != null) {
                rewardedVideoListener.onRewardedVideoAdStarted();
            }
        });
        post(() -> {
            if (rewardedVideoListener != null) {
                rewardedVideoListener.onRewardedVideoAdEnded();
            }
        });
        post(() -> {
            if (rewardedVideoListener != null) {
                rewardedVideoListener.onRewardedVideoAdRewarded(placement);
            }
        });
        post(() -> {
            if (rewardedVideoListener != null) {
                rewardedVideoListener.onRewardedVideoAdClosed();
            }
            // The next rewarded video loads by itself after a show.
            loadRewardedVideo();
        });
    }

    private static void loadRewardedVideo() {
        final boolean fill = !noFill;
        post(() -> {
            rewardedVideoAvailable = fill;
            if (rewardedVideoListener != null) {
                rewardedVideoListener.onRewardedVideoAvailabilityChanged(fill);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
