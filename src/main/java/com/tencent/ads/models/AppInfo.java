/*
 * Reads an app's package name and icon URL from JSON. A missing key leaves its field null, and a
 * JSON error is printed rather than thrown.
 */
package com.tencent.ads.models;

import org.json.JSONObject;

public class AppInfo {
    public String packageName;
    public String iconUrl;

    public AppInfo(JSONObject json) {
        try {
            if (json.has("package_name")) {
                packageName = json.getString("package_name");
            }
            if (json.has("icon_url")) {
                iconUrl = json.getString("icon_url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
