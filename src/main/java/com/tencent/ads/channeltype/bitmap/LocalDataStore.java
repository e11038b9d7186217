package com.tencent.ads.channeltype.bitmap;

import android.content.Context;

import app.ads.ui.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads a file bundled in the app's assets as text.
 */
public class LocalDataStore {
    /** The asset's text, or "" when it is missing or unreadable. */
    public static String read(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } catch (Exception e) {
            DebugLogger.logException(e);
            return "";
        }
    }
}
