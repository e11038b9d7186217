// Stand-in for Google Mobile Ads' AdRequest: an ad request with no targeting (the project sets none).
package com.google.android.gms.ads;

public class AdRequest {
    /** The code of an ad request that was answered without an ad (AdMobChannel checks for 3). */
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
