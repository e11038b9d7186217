// Stand-in for Facebook Audience Network's RewardedVideoAd: loadAd answers the listener given
// through the load config builder (a later loadAd() reuses it); show() of a loaded ad reports
// impression, video completed (the reward), then closed, all posted to the main looper.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private final StandInAdState state = new StandInAdState(this);

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        state.listener = config.listener;
        state.load();
    }

    public void loadAd() {
        state.load();
    }

    public boolean isAdLoaded() {
        return state.loaded;
    }

    /**
     * Unlike the real SDK, which plays a full-screen video, this stub plays nothing: it marks the
     * ad unloaded and posts impression, completion, then close to the main looper.
     */
    public boolean show() {
        if (!state.loaded) return false;
        state.loaded = false;
        final AdListener l = state.listener;
        StandInAdState.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onLoggingImpression(RewardedVideoAd.this);
            }
        });
        StandInAdState.post(new Runnable() {
            @Override
            public void run() {
                if (l instanceof RewardedVideoAdListener) {
                    ((RewardedVideoAdListener) l).onRewardedVideoCompleted();
                }
            }
        });
        StandInAdState.post(new Runnable() {
            @Override
            public void run() {
                if (l instanceof RewardedVideoAdListener) {
                    ((RewardedVideoAdListener) l).onRewardedVideoClosed();
                }
            }
        });
        return true;
    }

    public class RewardedVideoAdLoadConfigBuilder {
        private RewardedVideoAdListener listener;

        public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return new RewardedVideoLoadAdConfig(listener);
        }
    }

    public static class RewardedVideoLoadAdConfig {
        final RewardedVideoAdListener listener;

        RewardedVideoLoadAdConfig(RewardedVideoAdListener listener) {
            this.listener = listener;
        }
    }
}
