/*
 * Serves string settings from a properties asset and int settings from the "ad_info_file" shared
 * preferences. getConfigValue loads the asset once through refresh, then checks the overrides map,
 * then the chosen config map, then every loaded map, and finally falls back to the caller's
 * default. Both sources are read through AdController's current activity, so an activity must be
 * set before the first lookup.
 */
package com.tencent.ads.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.ads.ui.AdController;
import app.ads.ui.AssetPaths;
import app.ads.ui.DebugLogger;

import com.tencent.sdk.AdApi;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

public class AdConfig {
    public static boolean loadingShown = false;
    private static SharedPreferences prefs = null;
    public static int configIndex = -1;
    /**
     * Maps a config id to its key/value pairs; refresh only ever fills id 1.
     */
    private static HashMap<Integer, HashMap<String, String>> configMaps =
            new HashMap<Integer, HashMap<String, String>>();
    /**
     * Entries here take precedence over anything read from the asset, and their values are trimmed
     * on the way out.
     */
    public static HashMap<String, String> overrides = new HashMap<String, String>();

    public static String getConfigValue(String key, String def) {
        try {
            refresh(false);

            if (overrides != null && overrides.containsKey(key))
                return overrides.get(key).trim();

            // configIndex is used only when it is positive and loaded, otherwise id 1 is used; for
            // example, configIndex 3 with only id 1 loaded reads from id 1.
            int usingConfigId = 1;
            if (configIndex > 0 && configMaps.containsKey(configIndex)) {
                usingConfigId = configIndex;
            }
            if (!configMaps.containsKey(usingConfigId)) {
                usingConfigId = 1;
            }

            HashMap<String, String> map = configMaps.get(usingConfigId);

            String value = "";
            if (map != null && map.containsKey(key))
                value = map.get(key);
            DebugLogger.logVerbose(key + " 从 " + usingConfigId + " 获取到值为：" + value);

            // An empty string counts as missing, so the key is searched in every loaded map in
            // HashMap order, and the first map that holds it wins.
            if ("".equals(value)) {
                Iterator<Integer> iterator = configMaps.keySet().iterator();
                usingConfigId = -1;
                while (iterator.hasNext()) {
                    usingConfigId = iterator.next();
                    map = configMaps.get(usingConfigId);
                    if (map != null && map.containsKey(key)) {
                        value = map.get(key);
                        break;
                    }
                }
                DebugLogger.logVerbose(key + " 从 " + usingConfigId + " 从新获取到值为：" + value);
            }

            // A key that is empty in every map also yields the default, e.g. a line "key=" in the
            // asset returns def.
            if ("".equals(value))
                value = def;

            DebugLogger.logVerbose(key + " 最终为 " + value);
            return value;
        } catch (Exception ex) {
            DebugLogger.logException(ex);
            return def;
        }
    }

    public static void refresh(boolean force) {
        // With force set, the cache is dropped and the asset is read again; without it, a
        // non-empty cache returns at once.
        if (force && configMaps != null) {
            configMaps.clear();
        }
        if (configMaps != null && configMaps.size() > 0)
            return;
        try (InputStream inputStream =
                    AdController.getCurrentActivity().getAssets().
                            open(AssetPaths.adConfigValue())) {
            Properties prop = new Properties();
            prop.load(inputStream);

            DebugLogger.logError("cha.chg" + prop.toString());

            Enumeration<?> enumeration = prop.propertyNames();
            HashMap<String, String> propertyMap;

            // An asset with no properties stores nothing, so the next call reads the file again.
            if (enumeration != null && enumeration.hasMoreElements()) {
                propertyMap = new HashMap<String, String>();

                while (enumeration.hasMoreElements()) {
                    try {
                        String k = enumeration.nextElement().toString();
                        String v = prop.getProperty(k, "");
                        // Keys and values are trimmed before storing, so lookups must use the
                        // trimmed key.
                        propertyMap.put(k.trim(), v.trim());
                        DebugLogger.logVerbose("cha.chg:" + k + " = " + v);
                    } catch (Exception ex) {
                        DebugLogger.logException(ex);
                    }
                }
                configMaps.put(1, propertyMap);
            }

        } catch (Exception e) {
            DebugLogger.logException(e);
            // A missing or unreadable asset is reported to the user through an alert that names
            // the asset path.
            AdApi.showAlertDialog(AssetPaths.adConfigValue() + " 文件不存在，请检查");
        }
    }


    private static SharedPreferences getPreferences() {
        if (prefs == null) {
            // The first activity seen supplies the preferences for later calls.
            prefs = AdController
                    .getCurrentActivity()
                    .getSharedPreferences("ad_info_file", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * 获取配置，支持整型
     *
     * @param key          key
     * @param defaultValue 获取不到的时候，默认使用的
     */
    public static int getConfigInt(String key, int defaultValue) {
        // Reads an int written elsewhere under key and returns the default when the key is absent;
        // a value stored under that key with another type makes getInt throw ClassCastException,
        // which is not caught here.
        prefs = getPreferences();
        if (prefs != null) {
            return prefs.getInt(key, defaultValue);
        } else {
            return defaultValue;
        }
    }
}
