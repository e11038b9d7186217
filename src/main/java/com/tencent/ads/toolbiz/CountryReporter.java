/*
 * Looks up the device's country through a public IP geolocation service and logs a country_t1
 * event via AdApi when the code is in countryCodes. A SharedPreferences flag gates the lookup.
 * reportCountry returns early once the flag is set, and the worker thread sets it as soon as a
 * countryCode field arrives, whether or not that country matches. Network and parse failures are
 * logged and leave the flag unset, so a later call tries again.
 */
package com.tencent.ads.toolbiz;

import android.content.Context;
import android.content.SharedPreferences;

import app.ads.ui.DebugLogger;

import com.tencent.ads.util.HttpUtil;
import com.tencent.sdk.AdApi;

import org.json.JSONObject;

/**
 * 识别国家并上报的工具类
 */
public class CountryReporter {
    public static CountryReporter getInstance() {
        if (instance == null) {
            instance = new CountryReporter();
        }
        return instance;
    }

    /**
     * 需要上报的国家代码
     */
    public String[] countryCodes = {"US", "JP", "KR", "TW", "HK", "SG", "AU", "CA", "GB", "FR", "DE"};

    /**
     * 识别国家并上报
     */
    public void reportCountry(final Context context) {
        DebugLogger.logError("sendCityMessage");

        //没有上报过的时候，通过http://ip-api.com/json/获取当前地区的信息
        //判断是否已经上报过
        if (hasReportedCountry(context)) {
            return;
        }

        // The request runs on a new thread because Android refuses network I/O on the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String ret = HttpUtil.get("http://ip-api.com/json/");
                    JSONObject retJson = new JSONObject(ret);
                    if (retJson.has("countryCode")) {
                        String countryCode = retJson.getString("countryCode");
                        DebugLogger.logError("sendCityMessage countryCode=" + countryCode);
                        //记录已经上报过
                        markCountryReported(context);
                        if (countryCode != null && !"".equals(countryCode)) {
                            for (int i = 0; i < countryCodes.length; i++) {
                                // The service's code is compared with equals, so a match must have
                                // the same case as the list entries.
                                if (countryCodes[i].equals(countryCode)) {
                                    //国家在列表中则上报
                                    AdApi.commonLog("country_t1", "country_code=" + countryCode);

                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    DebugLogger.logException(e);
                }
            }
        }.start();
    }

    /**
     * 判断是否已经上报过国家信息
     */
    private boolean hasReportedCountry(Context context) {
        SharedPreferences spf = context.getSharedPreferences("country_code_file", Context.MODE_PRIVATE);
        return spf.getBoolean("country_code_key", false);
    }

    /**
     * 标记已经上报过
     */
    private void markCountryReported(Context context) {
        SharedPreferences spf = context.getSharedPreferences("country_code_file", Context.MODE_PRIVATE);
        // commit writes synchronously; here it runs on the worker thread.
        spf.edit().putBoolean("country_code_key", true).commit();
    }

    private static CountryReporter instance = null;

    private CountryReporter() {
    }
}
