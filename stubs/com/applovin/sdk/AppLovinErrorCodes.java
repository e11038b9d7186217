// Stand-in for AppLovin's AppLovinErrorCodes: the error code the stand-in's loads report.
package com.applovin.sdk;

public class AppLovinErrorCodes {
    /** Error code given to failedToReceiveAd when there is no ad to serve. */
    public static final int NO_FILL = 204;

    private AppLovinErrorCodes() {}
}
