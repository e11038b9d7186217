// Stand-in for Google Mobile Ads' AdRequest: an ad request with no targeting (the project sets none).
package com.google.android.gms.ads;

public class AdRequest {
    /** The code of a request the SDK refused as invalid. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    /** The code of an ad request that was answered without an ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
