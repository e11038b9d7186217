// Stand-in for Google Mobile Ads' NativeAdOptions: the options of a native ad request.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {
    public static final int ADCHOICES_TOP_RIGHT = 1;

    /**
     * Google Mobile Ads' NativeAdOptions gives public getters such as getAdChoicesPlacement and
     * getVideoOptions, but this stub keeps the built values only in package-private fields.
     */
    final VideoOptions videoOptions;
    final boolean requestMultipleImages;
    final int adChoicesPlacement;

    private NativeAdOptions(Builder b) {
        this.videoOptions = b.videoOptions;
        this.requestMultipleImages = b.requestMultipleImages;
        this.adChoicesPlacement = b.adChoicesPlacement;
    }

    public static class Builder {
        private VideoOptions videoOptions;
        private boolean requestMultipleImages = false;
        private int adChoicesPlacement = ADCHOICES_TOP_RIGHT;

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public Builder setRequestMultipleImages(boolean requestMultipleImages) {
            this.requestMultipleImages = requestMultipleImages;
            return this;
        }

        public Builder setAdChoicesPlacement(int placement) {
            this.adChoicesPlacement = placement;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
