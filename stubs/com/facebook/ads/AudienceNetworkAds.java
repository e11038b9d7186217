// Stand-in for Facebook Audience Network's AudienceNetworkAds: SDK start-up, and the one switch a
// test uses to make every stand-in Facebook ad load report no-fill.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /** When true, loads started from then on answer onError(ad, AdError.NO_FILL). */
    public static boolean noFill = false;

    /** Set once initialize has been called. */
    public static boolean initialized = false;

    public static void initialize(Context context) {
        initialized = true;
    }
}
