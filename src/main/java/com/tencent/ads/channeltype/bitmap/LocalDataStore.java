package com.tencent.ads.channeltype.bitmap;

import android.content.Context;

import app.ads.ui.DebugLogger;

import com.tencent.ads.util.HttpUtil;

/**
 * Reads a file bundled in the app's assets as text.
 */
public class LocalDataStore {
    /** The asset's text, or "" when it is missing or unreadable. */
    public static String read(Context context, String name) {
        try {
            return HttpUtil.readText(context.getAssets().open(name));
        } catch (Exception e) {
            DebugLogger.logException(e);
            return "";
        }
    }
}
