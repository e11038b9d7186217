/*
 * Converts a UnityAds error into an integer by comparing its enum name against a fixed list.
 * Listed names give 0 through 9 in list order, and any other name gives -1234.
 */
package com.tencent.ads.toolbiz;

import com.unity3d.ads.UnityAds;

/**
 * UnityAds错误码映射
 */
public class UnityAdsErrorMapper {
    public static UnityAdsErrorMapper getInstance() {
        if (instance == null) {
            instance = new UnityAdsErrorMapper();
        }
        return instance;
    }

    /**
     * Matches on name() strings rather than enum constants, so a listed name the SDK lacks causes
     * no compile error. For example, SHOW_ERROR gives 8. A null error throws.
     */
    public int toErrorCode(UnityAds.UnityAdsError error) {
        int retCode = -1234;
        if (error.name().equals("NOT_INITIALIZED")) {
            retCode = 0;
        } else if (error.name().equals("INITIALIZE_FAILED")) {
            retCode = 1;
        } else if (error.name().equals("INVALID_ARGUMENT")) {
            retCode = 2;
        } else if (error.name().equals("VIDEO_PLAYER_ERROR")) {
            retCode = 3;
        } else if (error.name().equals("INIT_SANITY_CHECK_FAIL")) {
            retCode = 4;
        } else if (error.name().equals("AD_BLOCKER_DETECTED")) {
            retCode = 5;
        } else if (error.name().equals("FILE_IO_ERROR")) {
            retCode = 6;
        } else if (error.name().equals("DEVICE_ID_ERROR")) {
            retCode = 7;
        } else if (error.name().equals("SHOW_ERROR")) {
            retCode = 8;
        } else if (error.name().equals("INTERNAL_ERROR")) {
            retCode = 9;
        }
        return retCode;
    }

    private UnityAdsErrorMapper () {}

    private static UnityAdsErrorMapper instance = null;
}
