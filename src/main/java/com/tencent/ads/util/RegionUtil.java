package com.tencent.ads.util;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import app.ads.ui.AdController;

/**
 * Tells at once whether the device is in China: from the country cached by RegionChecker, else
 * from the SIM's country.
 */
public class RegionUtil {
    private static final RegionUtil instance = new RegionUtil();

    public static RegionUtil getInstance() {
        return instance;
    }

    public boolean isChina() {
        Activity act = AdController.getCurrentActivity();
        if (act == null) {
            return false;
        }
        String country = act.getSharedPreferences("net_data_file", Context.MODE_PRIVATE)
                .getString("net_data_country_key", "");
        if ("".equals(country)) {
            TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
            country = tm == null ? "" : tm.getSimCountryIso();
        }
        return "CN".equalsIgnoreCase(country);
    }
}
