/*
 * Holds a check for whether a package is installed and a game id read once from the manifest's
 * channel/game value. shiftChars uses that id as the random seed, so the same string and the same
 * id always give the same output.
 */
package com.tencent.ads.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.ads.ui.AdController;
import app.ads.ui.DebugLogger;

import java.util.Random;

public class CharShifter {
    public static boolean enabled = true;
    private static int cachedGameId = 0;


    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            String packageNames = packageName;
            // Everything from the first '&' on is dropped, e.g. "a.b.c&x" checks "a.b.c"; a
            // package that is not found returns false.
            if (packageName.contains("&")) {
                packageNames = packageName.substring(0, packageName.indexOf("&"));
            }
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(packageNames,
                    PackageManager.GET_ACTIVITIES);
            if (packInfo != null) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    public static int getGameId() {
        // Only positive ids are cached; an id of 0 or a missing value is read again on each call.
        if (cachedGameId > 0) return cachedGameId;
        String c_gId = DeviceInfo.getChannelGameId(AdController.getCurrentActivity());
        if (c_gId == null || c_gId.equals("") || !c_gId.contains("_")) {
            return cachedGameId;
        }

        // Takes the text after the first '_', e.g. "12_345" gives 345; text that is not a number
        // throws NumberFormatException to the caller.
        String g = c_gId.split("_")[1];
        cachedGameId = Integer.parseInt(g);

        return cachedGameId;
    }

    // 匹配ASCII字符,并直接移动相应位数
    public static String shiftChars(String str) {
        DebugLogger.logError(str);
        if (!enabled) return str;
        Random ran = new Random(getGameId());

        char[] chars = str.toCharArray();
        String tmp = "";
        for (int i = 0; i < chars.length; i++) {
            // A draw is taken for every character, changed or not, so each position's shift
            // depends only on the seed and that position.
            int shift = ran.nextInt(4) + 1;//1,2,3,4
            char newC = (char) (chars[i] + shift);
            // A shifted character is kept only when it is an ASCII letter: 'a' + 2 gives 'c',
            // while 'z' + 1 gives '{', so 'z' stays.
            if (("" + newC).matches("[a-zA-Z]")) {
                tmp += newC;
            } else {
                tmp += (chars[i]);
            }
        }
        return tmp;
    }

}
