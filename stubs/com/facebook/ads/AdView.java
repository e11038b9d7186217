// Stand-in for Facebook Audience Network's AdView (a banner view): loadAd answers the listener
// given through the load config builder with onAdLoaded, or onError(NO_FILL) while
// AudienceNetworkAds.noFill is on, posted to the main looper; destroy() stops any answer still due.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private final String placementId;
    private final StandInAdState state = new StandInAdState(this);
    private boolean destroyed = false;

    /**
     * The Context and AdSize are only passed on or dropped here, while the real AdView sizes its
     * banner from the AdSize; this stub's view keeps no size.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        final AdListener l = config.listener;
        state.listener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (!destroyed && l != null) l.onError(ad, adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (!destroyed && l != null) l.onAdLoaded(ad);
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (!destroyed && l != null) l.onAdClicked(ad);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (!destroyed && l != null) l.onLoggingImpression(ad);
            }
        };
        state.load();
    }

    public void destroy() {
        destroyed = true;
        state.loaded = false;
    }

    public class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }

    public static class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }
}
