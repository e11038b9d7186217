// Stand-in for Google Mobile Ads' LoadAdError: the error a load reports when no ad is given.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The code of an ad request that was answered without an ad (AdMobChannel checks for 3). */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
