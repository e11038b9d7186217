// Stand-in for Facebook Audience Network's InterstitialAd: loadAd answers the listener given
// through the load config builder (a later loadAd() reuses it); show() of a loaded ad reports
// displayed, impression, then dismissed, all posted to the main looper.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private final StandInAdState state = new StandInAdState(this);

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        state.listener = config.listener;
        state.load();
    }

    public void loadAd() {
        state.load();
    }

    public boolean isAdLoaded() {
        return state.loaded;
    }

    public boolean isAdInvalidated() {
        return state.isInvalidated();
    }

    /**
     * Unlike the real SDK, which opens a full-screen ad, this stub shows nothing: it marks the ad
     * unloaded and posts displayed plus impression, then dismissed, to the main looper.
     */
    public boolean show() {
        if (!state.loaded) return false;
        state.loaded = false;
        final AdListener l = state.listener;
        StandInAdState.post(new Runnable() {
            @Override
            public void run() {
                if (l instanceof InterstitialAdListener) {
                    ((InterstitialAdListener) l).onInterstitialDisplayed(InterstitialAd.this);
                }
                if (l != null) l.onLoggingImpression(InterstitialAd.this);
            }
        });
        StandInAdState.post(new Runnable() {
            @Override
            public void run() {
                if (l instanceof InterstitialAdListener) {
                    ((InterstitialAdListener) l).onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        return true;
    }

    public class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
