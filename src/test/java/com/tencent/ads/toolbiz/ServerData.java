package com.tencent.ads.toolbiz;

import android.app.Activity;
import android.content.Context;

/** Test helper: the configuration cache the ad server's answer goes to. */
final class ServerData {
    private ServerData() {
    }

    /** The configuration cached by the last start ("" when none). */
    static String cached(Activity act) {
        return act.getSharedPreferences("net_data_file", Context.MODE_PRIVATE).getString("net_data_key", "");
    }
}
