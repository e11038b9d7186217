package com.tencent.ads.channeltype.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.ads.ui.DebugLogger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads bitmaps from the app's assets ("assets/..." paths) or from a URL. Null on failure.
 */
public class ImageLoader {
    private static final String ASSETS = "assets/";

    public static Bitmap loadBitmap(Context context, String path) {
        try {
            String name = path.startsWith(ASSETS) ? path.substring(ASSETS.length()) : path;
            InputStream in = context.getAssets().open(name);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            DebugLogger.logException(e);
            return null;
        }
    }

    /** Fetches over the network; call it off the main thread. */
    public static Bitmap fetchBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            DebugLogger.logException(e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
