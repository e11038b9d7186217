/*
 * Reads device details (Android ID, SIM operator code and real screen size) through the activity
 * returned by AdController.getCurrentActivity. It also offers helpers to decode a Base64 image and
 * to test for digit-only strings. The ID and operator getters return an empty string on failure,
 * while getScreenSize throws if no activity is current.
 */
package com.tencent.ads.toolbiz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.Display;
import android.view.WindowManager;

import app.ads.ui.AdController;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备信息
 */
public class DeviceHelper {
    public static DeviceHelper getInstance() {
        if (instance == null) {
            instance = new DeviceHelper();
        }
        return instance;
    }

    /**
     * 获取AndroidID
     */
    public String getAndroidId() {
        try {
            // Without a current activity there is no ContentResolver to query, so an empty string
            // is returned.
            if (AdController.getCurrentActivity() == null) {
                return "";
            }
            return Settings.Secure.getString(AdController.getCurrentActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 获取Sim运营商
     */
    public String getSimOperator() {
        try {
            // A null activity or service throws here and lands in the catch, which gives an empty
            // string.
            TelephonyManager tm = (TelephonyManager) AdController.getCurrentActivity().getSystemService(android.content.Context.TELEPHONY_SERVICE);
            String mccMnc = tm.getSimOperator();
            // getSimOperator gives the MCC followed by the MNC. It can be empty when no SIM is
            // ready, which this method reports as "".
            if (mccMnc != null && !"".equals(mccMnc)) {
                return mccMnc;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 根据传入的Base64编码的字符串，转换为Bitmap
     */
    public static Bitmap decodeBase64Bitmap(String strBase64) {
        // Base64.decode throws IllegalArgumentException on malformed input, and BitmapFactory
        // returns null when the bytes are not an image.
        byte[] buff = Base64.decode(strBase64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(buff, 0, buff.length);
    }

    /**
     * 获取屏幕大小
     */
    public Point getScreenSize() {
        WindowManager wm = (WindowManager) AdController.getCurrentActivity().getApplication().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        // getRealSize includes system decorations such as the navigation bar. Below API 19,
        // getSize gives only the area available to the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }

        return point;
    }

    public boolean isNumeric(String str){
        // matches() requires the whole string to fit [0-9]*, so "123" passes, "12a" and "-1" fail,
        // and null throws.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(str);
        if( !matcher.matches() ){
            return false;
        }
        return true;
    }

    private static DeviceHelper instance = null;

    private DeviceHelper() {}
}
