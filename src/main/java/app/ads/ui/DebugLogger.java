/*
 * Gates log output on a static debugEnabled flag and writes every level with Log.e under the tag
 * "Logger". initDebugFlag can turn the flag on through a marker file in external storage or a
 * device id in a fixed list, and turns it off when either check throws.
 */
package app.ads.ui;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.util.Arrays;

/**
 * Debug logger with master flag support.
 */
public class DebugLogger {
    /**
     * Starts true, and initDebugFlag returns right after the file check while it is still true, so
     * the device id check runs only once something has cleared it.
     */
    public static boolean debugEnabled = true;

    public static void initDebugFlag(Context ctx) {
        try {
            // Resolved against the external storage directory; the file only has to exist, since
            // its contents are never read.
            String filePath = ".aa/aa/aa/aaa.txt";
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + filePath);
            if (file.exists()) {
                DebugLogger.debugEnabled = true;
            }
        } catch (Exception e) {
            DebugLogger.debugEnabled = false;
        }
        if (DebugLogger.debugEnabled) return;
        // Debug output is also enabled for a fixed set of device ids
        try {
            // If getString returns null, the equals call throws and the catch turns logging off.
            String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId.equals("a811a185ec253aa9") || androidId.equals("5f2cfe14c7161889") ||
                    androidId.equals("853c6c49e56aefbb") || androidId.equals("3f716486a5095bf8") ||
                    androidId.equals("1dbf13b118d6069c") || androidId.equals("7ec0ca2583f5451b") ||
                    androidId.equals("56ba96b1b278e6ad") || androidId.equals("326c9e8d1503bf28") ||
                    androidId.equals("1fb1e79b68212ba2") || androidId.equals("4d98a961e5b088cb") ||
                    androidId.equals("bbefbd32d8743f40") || androidId.equals("2614ac5715f3f467") ||
                    androidId.equals("655e42234ecf580e")) {
                DebugLogger.debugEnabled = true;
            }
        } catch (Exception e) {
            DebugLogger.debugEnabled = false;
        }
    }

    /**
     * All three levels log at error level, so they show up even under strict log filters.
     */
    public static void logError(String msg) {
        if (debugEnabled) {
            android.util.Log.e("Logger", msg);
        }
    }

    public static void logInfo(String msg) {
        if (debugEnabled) {
            android.util.Log.e("Logger", msg);
        }
    }

    public static void logVerbose(String msg) {
        if (debugEnabled) {
            android.util.Log.e("Logger", msg);
        }
    }

    /**
     * Returns early on a null exception or stack trace. With logging on, an exception without a
     * message is neither logged nor printed; otherwise it logs the message and stack frames, and
     * then printStackTrace runs either way.
     */
    public static void logException(Exception e) {
        if (e == null || e.getStackTrace() == null) return;
        if (debugEnabled) {
            if (e.getMessage() == null) return;
            android.util.Log.e("Logger", e.getMessage());
            android.util.Log.e("Logger", Arrays.toString(e.getStackTrace()));
        }
        e.printStackTrace();
    }
}
