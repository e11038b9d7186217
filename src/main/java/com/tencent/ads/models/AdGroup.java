/*
 * Parses one ad group from a JSON config object and decides whether an ad should appear at a given
 * position. parseJson fills in the pop mode, ad type, channel list, per-position show rates and
 * the list of AdInfo entries. As side effects it registers channels with ChannelManager and price
 * ranks with AdPriceRankCache, and for video groups it sets two enable flags on AdController.
 * shouldDisplayAt draws against the stored rates, so it returns false for every position until
 * parseJson has read a position_detail list. Parse errors are logged, not thrown.
 */
package com.tencent.ads.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import app.ads.ui.DebugLogger;

import com.tencent.ads.channeltype.ChannelManager;
import com.tencent.ads.toolbiz.AdController;
import com.tencent.ads.toolbiz.AdPriceRankCache;
import com.tencent.ads.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类名：AdGroup 功能：广告组类
 */
public class AdGroup {
    /**
     * A constant's value is not the code the config uses. Parse maps config codes 1, 2, 3 and 5 to
     * AD, Video, Banner and Native, so Parse(3) gives Banner, whose value is 2. Any other code
     * gives Null.
     */
    public enum AdType {
        Null(-1), AD(0), Video(1), Banner(2), Native(4);

        public int value = 0;

        AdType(int _value) {
            value = _value;
        }

        public static AdType Parse(int type) {
            if (type == 1)
                return AD;
            if (type == 2)
                return Video;
            if (type == 3)
                return Banner;
            if (type == 5)
                return Native;

            return Null;
        }
    }

    // 广告顺序
    public enum PopMode {
        概率, 顺序, 切换, 优先
    }

    /**
     * Maps a display position to a show rate out of 1000, filled from position_detail; if a
     * position repeats, the rate read last is kept.
     */
    private HashMap<Integer, Integer> positionRates = new HashMap<Integer, Integer>();

    public void setId(int _id) {
    }

    // 广告弹出类型模式
    private PopMode popMode;

    public PopMode getPopMode() {
        return popMode;
    }

    /**
     * Config codes 1 to 4 select the four modes in declaration order. Any other code, including
     * the default 0 from parseJson, leaves popMode as it was, which is null on a new group.
     */
    private void setPopMode(int _type) {
        if (_type == 1) {
            popMode = PopMode.概率;
        } else if (_type == 2) {
            popMode = PopMode.顺序;
        } else if (_type == 3) {
            popMode = PopMode.切换;
        } else if (_type == 4) {
            popMode = PopMode.优先;
        }
    }

    // 广告类别
    private AdType adType;
    private ArrayList<String> channels = null;

    public AdType getAdType() {
        return adType;
    }

    public void setAdType(int _type) {
        adType = AdType.Parse(_type);
    }

    // 广告平台串
    public void setChannels(ArrayList<String> _channels) {
        // Copies the given list into a new one, replacing any earlier channels rather than adding
        // to them.
        channels = new ArrayList<String>();
        channels.addAll(_channels);
    }

    public void setDisplay(int _display) {
    }

    // 广告识别Id组
    private ArrayList<AdInfo> adInfos;

    public ArrayList<AdInfo> getAdInfos() {
        return adInfos;
    }

    public void setAdInfos(ArrayList<AdInfo> infos) {
        adInfos = infos;
    }

    public void setAdPrice(float _adPrice) {
    }

    public AdGroup() {

    }

    /**
     * 解析广告组信息
     */
    public void parseJson(JSONObject json) {
        try {
            setId(JsonUtil.getParsedInt(json, "id", 0));
            setPopMode(JsonUtil.getParsedInt(json, "pop_type", 0));
            setAdType(JsonUtil.getParsedInt(json, "ad_type", 0));
            setAdPrice(JsonUtil.getFloat(json, "ad_price", 0));
            // The raw ad_type is compared, so only code 2, which Parse turns into Video, sets the
            // two enable flags on the shared AdController.
            if (JsonUtil.getParsedInt(json, "ad_type", 0) == 2) {
                if (json.has("fb_is_show")) {
                    AdController.getInstance().facebookEnabled = json.getInt("fb_is_show");
                }
                if (json.has("admob_is_show")) {
                    AdController.getInstance().admobEnabled = json.getInt("admob_is_show");
                }
            }
            if (json.has("channel_id")) {
                String channelIds = json.getString("channel_id");
                if (!"".equals(channelIds)) {
                    // channel_id is a list separated by '|', escaped because split takes a regex;
                    // for example "a|b" gives the channels a and b. An empty string is skipped and
                    // leaves the channel list null.
                    String[] fieldStrs = channelIds.split("\\|");
                    if (fieldStrs != null && fieldStrs.length != 0) {
                        ArrayList<String> channels = new ArrayList<String>();
                        for (int i = 0; i < fieldStrs.length; i++) {
                            channels.add(fieldStrs[i]);
                        }
                        setChannels(channels);
                    }
                }
            }
            setDisplay(JsonUtil.getParsedInt(json, "display", 1));
            // Kept in its own try so that a bad position_detail array is logged and the ad entries
            // below are still parsed.
            try {
                if (json.has("position_detail")) {
                    JSONArray configs = json.getJSONArray("position_detail");
                    if (configs != null && configs.length() != 0) {
                        for (int i = 0; i < configs.length(); i++) {
                            String str = configs.get(i).toString();
                            if ("".equals(str)) {
                                continue;
                            }
                            // Each entry reads as position_rate, so "3_250" stores rate 250 for
                            // position 3. Entries with fewer than two parts or non-numeric parts
                            // are skipped.
                            String[] items = str.split("_");
                            if (items == null || items.length <= 1)
                                continue;
                            int pos = 0, rate = 0;
                            try {
                                pos = Integer.parseInt(items[0]);
                                rate = Integer.parseInt(items[1]);
                            } catch (Exception e) {
                                DebugLogger.logException(e);
                                continue;
                            }
                            positionRates.put(pos, rate);
                        }
                    }
                }
            } catch (Exception e) {
                DebugLogger.logException(e);
            }
            ArrayList<AdInfo> infos = new ArrayList<AdInfo>();
            // Price-rank entries get descending ranks in list order: the first accepted entry gets
            // 100, the next 99, and so on, counting only entries that pass addShownAd.
            int rank = 100;
            if (json.has("ad_price_rank")) {
                JSONArray adRanks = json.getJSONArray("ad_price_rank");
                if (adRanks != null && adRanks.length() > 0) {
                    for (int i = 0; i < adRanks.length(); i++) {
                        String adRank = adRanks.getString(i);
                        if (adRank.contains("@")) {
                            AdInfo info = new AdInfo();
                            // Entries read as channel@unitId@times; an entry with fewer than three
                            // parts is skipped.
                            String[] _infos = adRank.split("@");
                            if (_infos.length >= 3) {
                                // An empty unit id skips only the rank cache; the entry can still
                                // become an AdInfo below.
                                if (!"".equals(_infos[1])) {
                                    AdRank ar = new AdRank();
                                    ar.channel = _infos[0];
                                    ar.unitId = _infos[1];
                                    AdPriceRankCache.getInstance().addRank(getAdType(), ar);
                                }
                                // The entry becomes an AdInfo, and its channel is registered, only
                                // when addShownAd returns true for this type and channel.
                                if (AdPriceRankCache.getInstance().addShownAd(getAdType(), _infos[0])) {
                                    info.setChannelType(_infos[0]);
                                    info.setRank(rank--);
                                    // A non-numeric times value throws to the outer catch, which
                                    // ends parsing with adInfos left as it was.
                                    info.setTimes(Integer.parseInt(_infos[2]));
                                    if (getAdType() == AdType.Video) {
                                        ChannelManager.addChannel(AdType.Video, info.getChannelType());
                                    } else if (getAdType() == AdType.AD) {
                                        ChannelManager.addChannel(AdType.AD, info.getChannelType());
                                    } else if (getAdType() == AdType.Banner) {
                                        ChannelManager.addChannel(AdType.Banner, info.getChannelType());
                                    } else if (getAdType() == AdType.Native) {
                                        ChannelManager.addChannel(AdType.Native, info.getChannelType());
                                    }

                                    infos.add(info);
                                }
                            }
                        }
                    }
                    // A non-empty ad_price_rank array decides the list on its own and ad_detail is
                    // never read; an empty or absent one falls through to ad_detail.
                    setAdInfos(infos);
                    return;
                }
            }
            // Without ad_detail, or with an empty one, the method returns before setAdInfos, so
            // adInfos keeps its previous value, which is null on a new group.
            if (!json.has("ad_detail")) {
                return;
            }
            JSONArray adDetail = json.getJSONArray("ad_detail");
            if (adDetail == null || adDetail.length() <= 0) {
                return;
            }

            for (int i = 0; i < adDetail.length(); i++) {
                String adInfo = adDetail.getString(i);
                // ad_detail entries read as channel_rank_times, so "x_5_2" gives rank 5 and times
                // 2; here the rank comes from the config rather than being counted.
                if (adInfo.contains("_")) {
                    AdInfo info = new AdInfo();
                    // The info is added before its parts are checked, so an entry that contains
                    // '_' but has fewer than three parts stays in the list with its fields unset.
                    infos.add(info);
                    String[] _infos = adInfo.split("_");
                    if (_infos.length >= 3) {
                        info.setChannelType(_infos[0]);
                        info.setRank(Integer.parseInt(_infos[1]));
                        info.setTimes(Integer.parseInt(_infos[2]));
                        if (getAdType() == AdType.Video) {
                            ChannelManager.addChannel(AdType.Video, info.getChannelType());
                        } else if (getAdType() == AdType.AD) {
                            ChannelManager.addChannel(AdType.AD, info.getChannelType());
                        } else if (getAdType() == AdType.Banner) {
                            ChannelManager.addChannel(AdType.Banner, info.getChannelType());
                        } else if (getAdType() == AdType.Native) {
                            ChannelManager.addChannel(AdType.Native, info.getChannelType());
                        }
                    }
                }
            }
            setAdInfos(infos);
        } catch (Exception e) {
            DebugLogger.logException(e);
        }

    }

    /**
     * 判断 当前位置是否需要展示广告
     *
     * @param position
     * @return
     */
    public boolean shouldDisplayAt(int position) {
        // A position absent from positionRates never shows an ad.
        if (!positionRates.containsKey(position)) {
            return false;
        }

        int rate = positionRates.get(position);
        // A fresh Random draws 0 to 999, so a rate of 250 returns true for 250 of the 1000 draws.
        // A rate of 1000 or more always shows, and 0 or less never does.
        int rand = new Random().nextInt(1000);

        return rate > rand;
    }


}
