// Stand-in for Google Mobile Ads' LoadAdError: the error a load reports when no ad is given.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
