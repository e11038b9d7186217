// Stand-in for IronSource's IntegrationHelper: validateIntegration only logs, as this stand-in has
// no adapters or manifest entries to verify.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public final class IntegrationHelper {
    private IntegrationHelper() {}

    public static void validateIntegration(Activity activity) {
        Log.i("IntegrationHelper", "stand-in IronSource: nothing to validate for " + activity);
    }
}
