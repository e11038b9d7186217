package com.tencent.ads.models;

import app.ads.ui.DebugLogger;

import org.json.JSONObject;

public class AdRankConfig {

    public AdRankConfig(JSONObject json) {
        try {
            if (json.has("ad_rank_name")) {
                String rankName = json.getString("ad_rank_name");
                String adName = "";
                String dimension = "";
                // A name ending in "_" splits into one part, so parts[1] throws; the catch below
                // logs it and construction still completes.
                if (rankName.contains("_")) {
                    String[] parts = rankName.split("_");
                    adName = parts[0];
                    dimension = parts[1];
                }
            }
            if (json.has("ad_rank_sort")) {
                int sort = json.getInt("ad_rank_sort");
            }
        } catch (Exception e) {
            DebugLogger.logException(e);
        }
    }

}
