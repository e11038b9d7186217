/*
 * Turns one position config JSON object into a list of PositionConfig records, one for each
 * position named in ext_site, all sharing the object's type, switch, limit and channel. Along the
 * way it stores the ext_ad_config block in one of two static maps, chosen by the raw ext_type and
 * keyed by the whole ext_site string. The maps are static and shared by every caller; they are
 * created on first save and never cleared here.
 */
package com.tencent.ads.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.tencent.ads.channeltype.ChannelType;
import com.tencent.ads.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名：PositionConfig 功能：广告位置配置信息类
 */
public class PositionConfig {
    // 广告配置位置
    public int position;
    // 广告开关
    public int property = 0;
    // 广告类型
    public AdGroup.AdType adType;
    // 广告投放平台
    public ChannelType channelType = ChannelType.Null;
    // 广告请求次数限制用户请求广告的最大次数，默认是0
    public int limit;

    public PositionConfig() {
        super();
    }

    /**
     * Keyed by the ext_site string; each value maps a network key to its config string. Type one
     * holds ext_type 1 (AD) and type two holds ext_type 2 (Video).
     */
    public static HashMap<String, HashMap<String, String>> typeOneConfigs = null;
    public static HashMap<String, HashMap<String, String>> typeTwoConfigs = null;

    /**
     * Returns null only if reading ext_site throws. A position that fails to parse is skipped, so
     * an empty ext_site yields an empty list.
     */
    public static List<PositionConfig> parsePositions(JSONObject json) {
        List<PositionConfig> ls = new ArrayList<PositionConfig>();
        try {
            String positionStr = JsonUtil.getString(json, "ext_site", "");
            List<String> lsPosition = new ArrayList<String>();
            // ext_site "3,7" yields two records, for positions 3 and 7; a value without a comma is
            // taken as one position.
            if (positionStr.contains(",")) {
                String[] positions = positionStr.split(",");
                for (int i = 0; i < positions.length; i++) {
                    lsPosition.add(positions[i]);
                }
            } else {
                lsPosition.add(positionStr);
            }
            for (int i = 0; i < lsPosition.size(); i++) {
                PositionConfig data = new PositionConfig();
                try {
                    data.position = Integer.parseInt(lsPosition.get(i));
                    int extType = JsonUtil.getParsedInt(json, "ext_type", 0);
                    data.adType = AdGroup.AdType.Parse(extType);
                    data.property = JsonUtil.getParsedInt(json, "ext_prop", 0);
                    data.limit = JsonUtil.getParsedInt(json, "ext_limit", 0);
                    String channel = JsonUtil.getString(json, "ext_plat", "");
                    // An empty or missing ext_plat keeps the channel at ChannelType.Null.
                    if (!"".equalsIgnoreCase(channel))
                        data.channelType = ChannelType.ParseType(channel);
                    JsonUtil.getParsedInt(json, "ext_cd", 0);
                    ls.add(data);
                    // 保存广告配置
                    String _config = JsonUtil.getString(json, "ext_ad_config", "");
                    // Runs once for each position with the same full ext_site as the key, so the
                    // map entry is just rewritten; it runs only after the record has been added.
                    saveConfig(_config, positionStr, extType);
                } catch (Exception e) {
                    // A non-numeric position throws NumberFormatException on parseInt, which drops
                    // only that record.
                    continue;
                }

            }

        } catch (Exception e) {
            return null;
        }

        return ls;

    }

    /**
     * 保存该接入位置的广告配置信息
     */
    public static void saveConfig(String _config, String position, int _pushType) {
        // The maps are created lazily, so saveConfig also works when it is called directly before
        // any parse.
        if (typeOneConfigs == null) {
            typeOneConfigs = new HashMap<String, HashMap<String, String>>();
        }
        if (typeTwoConfigs == null) {
            typeTwoConfigs = new HashMap<String, HashMap<String, String>>();
        }

        switch (_pushType) {
            case 1:
                try {
                    HashMap<String, String> config = new HashMap<String, String>();
                    // An empty config returns without storing, leaving any earlier map for this
                    // key in place.
                    if ("".equals(_config)) {
                        return;
                    }
                    // Malformed JSON throws JSONException, which is printed and leaves the map
                    // untouched.
                    JSONObject rejson = new JSONObject(_config);
                    // Only the four known network keys are copied; an empty JSON object still
                    // stores an empty map for the key.
                    if (rejson.length() > 0) {
                        if (rejson.has("unity")) {
                            config.put("unity", rejson.getString("unity"));
                        }
                        if (rejson.has("admob")) {
                            config.put("admob", rejson.getString("admob"));
                        }
                        if (rejson.has("vungle")) {
                            config.put("vungle", rejson.getString("vungle"));
                        }
                        if (rejson.has("facebook")) {
                            config.put("facebook", rejson.getString("facebook"));
                        }
                    }
                    typeOneConfigs.put(position, config);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:

                try {
                    HashMap<String, String> config = new HashMap<String, String>();
                    if ("".equals(_config)) {
                        return;
                    }
                    JSONObject rejson = new JSONObject(_config);
                    if (rejson.length() > 0) {
                        if (rejson.has("unity")) {
                            config.put("unity", rejson.getString("unity"));
                        }
                        if (rejson.has("admob")) {
                            config.put("admob", rejson.getString("admob"));
                        }
                        if (rejson.has("vungle")) {
                            config.put("vungle", rejson.getString("vungle"));
                        }
                        if (rejson.has("facebook")) {
                            config.put("facebook", rejson.getString("facebook"));
                        }
                    }
                    typeTwoConfigs.put(position, config);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // ext_type values other than 1 and 2 store nothing.
            default:
                break;
        }

    }

}
