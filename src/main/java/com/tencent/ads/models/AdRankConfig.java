package com.tencent.ads.models;

import app.ads.ui.DebugLogger;

import org.json.JSONObject;

public class AdRankConfig {

    public AdRankConfig(JSONObject json) {
        try {
            if (json.has("ad_rank_name")) {
                String ss = json.getString("ad_rank_name");
                String adName = "";
                String dimension = "";
                // A name ending in "_" splits into one part, so s[1] throws; the catch below logs
                // it and construction still completes.
                if (ss.contains("_")) {
                    String[] s = ss.split("_");
                    adName = s[0];
                    dimension = s[1];
                }
            }
            if (json.has("ad_rank_id")) {
                String space_id = json.getString("ad_rank_id");
            }
            if (json.has("ad_rank_sort")) {
                int sort = json.getInt("ad_rank_sort");
            }
        } catch (Exception e) {
            DebugLogger.logException(e);
        }
    }

}
