package com.tencent.ads.models;

import org.json.JSONObject;

public class AppInfo {
    public String packageName;
    public String iconUrl;

    /**
     * Missing keys leave packageName and iconUrl null; any exception is printed, and the object
     * keeps what was read so far.
     */
    public AppInfo(JSONObject obj) {
        try {
            if (obj.has("package_name")) {
                packageName = obj.getString("package_name");
            }
            if (obj.has("icon_url")) {
                iconUrl = obj.getString("icon_url");
            }
            if (obj.has("banner_url")) {
                String bannerUrl = obj.getString("banner_url");
            }
            if (obj.has("app_name")) {
                String appname = obj.getString("app_name");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
