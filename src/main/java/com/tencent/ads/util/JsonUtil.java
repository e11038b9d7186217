/*
 * Reads typed values from a JSONObject, returning the caller's default when the object is null,
 * lacks the key, or holds a value that cannot be converted.
 */
package com.tencent.ads.util;

import org.json.JSONObject;

public class JsonUtil {
    public static String getString(JSONObject jo, String name, String def) {
        if (jo != null && jo.has(name)) {
            try {
                Object o = jo.get(name);
                if (o == null) return def;
                // Any value type is turned into text, e.g. 5 gives "5"; a JSON null comes back
                // from get as JSONObject.NULL, whose text is "null".
                return o.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return def;
    }

    public static int getInt(JSONObject jo, String name, int def) {
        int ret = def;
        if (jo != null && jo.has(name)) {
            try {
                // JSONObject.getInt also accepts numeric strings and truncates decimals, so "12"
                // gives 12 and 3.7 gives 3.
                ret = jo.getInt(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static int getParsedInt(JSONObject jo, String name, int def) {
        if (jo != null && jo.has(name)) {
            try {
                Object o = jo.get(name);
                if (o == null) return def;
                // Parses the value's text strictly, so "3.7" or 3.7 returns the default here,
                // where getInt would give 3.
                return Integer.parseInt(o.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return def;
    }

    public static float getFloat(JSONObject jo, String name, float def) {
        if (jo != null && jo.has(name)) {
            try {
                Object o = jo.get(name);
                if (o == null) return def;
                // Float.parseFloat accepts decimal text such as "2.5"; text that is not a number
                // returns the default.
                return Float.parseFloat(o.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return def;
    }
}
