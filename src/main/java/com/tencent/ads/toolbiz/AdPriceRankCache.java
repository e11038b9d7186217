/*
 * Holds ad ranks grouped by ad type, in the order they were added, plus a per-type set of ad names
 * already shown. addRank fills the lists. getRanks returns the stored list itself, and
 * getRanksByName returns a filtered copy for one channel; both feed AdPlaybackManager. addShownAd
 * records names and reports whether a name was new.
 */
package com.tencent.ads.toolbiz;

import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.ads.models.AdRank;

import java.util.ArrayList;
import java.util.HashMap;

public class AdPriceRankCache {
    public static AdPriceRankCache getInstance() {
        if (instance == null) {
            instance = new AdPriceRankCache();
        }

        return instance;
    }

    /**
     * 通过广告类型和渠道名称获取对应的所有排名
     */
    public ArrayList<AdRank> getRanksByName(AdType type, String name) {
        // Builds a new list of this type's ranks whose channel equals name, keeping their order.
        // Returns null if nothing was ever added, or on any exception. A type with no list throws
        // in the loop and so also gives null.
        try {
            if (adRanksByType != null) {
                ArrayList<AdRank> ads = adRanksByType.get(type);
                ArrayList<AdRank> returnList = new ArrayList<>();
                //进行循环过滤出相同name的排名
                for (AdRank adRank : ads) {
                    if (adRank.channel.equals(name)) {
                        returnList.add(adRank);
                    }
                }
                return returnList;
            }
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * 通过广告类型获取所有的排名
     */
    public ArrayList<AdRank> getRanks(AdType type) {
        if (adRanksByType != null) {
            // Returns the live stored list, so callers see later additions, and changes they make
            // alter the cache.
            return adRanksByType.get(type);
        }
        return null;
    }

    public void addRank(AdType type, AdRank rank) {
        if (adRanksByType == null) {
            adRanksByType = new HashMap<>();
        }
        ArrayList<AdRank> ranks = null;
        if (adRanksByType.containsKey(type)) {
            ranks = adRanksByType.get(type);
            if (ranks != null) {
                ranks.add(rank);
            } else {
                ranks = new ArrayList<>();
                ranks.add(rank);
            }
        } else {
            ranks = new ArrayList<>();
            ranks.add(rank);
        }
        // Re-putting an existing list changes nothing. For a new list, including one made for a
        // key mapped to null, this is what stores it.
        adRanksByType.put(type, ranks);
    }

    /**
     * 记录某个类型下的广告名称
     *
     * @param type 广告类型
     * @param name 广告名称
     * @return 已经记录过返回false
     */
    public boolean addShownAd(AdType type, String name) {
        if (shownAds == null) {
            shownAds = new HashMap<>();
        }
        if (shownAds.containsKey(type)) {
            HashMap<String, String> ads = shownAds.get(type);
            // The inner map serves only as a set. For example, addShownAd(AD, "x") returns true
            // the first time and false on every repeat.
            if (ads.containsKey(name)) {
                //返回false表示已经存在
                return false;
            } else {
                ads.put(name, name);
            }
        } else {
            HashMap<String, String> ads = new HashMap<>();
            ads.put(name, name);
            shownAds.put(type, ads);
        }

        return true;
    }

    /**
     * Stays null until the first addRank call, which is why both getters check it.
     */
    private HashMap<AdType, ArrayList<AdRank>> adRanksByType = null;
    private HashMap<AdType, HashMap<String, String>> shownAds = null;

    private static AdPriceRankCache instance = null;
    private AdPriceRankCache() {}
}
