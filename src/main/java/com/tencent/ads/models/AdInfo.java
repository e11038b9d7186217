/*
 * Holds one ad entry of a group: its channel, parsed from a name by ChannelType.ParseType, plus a
 * rank and a times count read from config, and a public playCount that starts at zero.
 */
package com.tencent.ads.models;

import com.tencent.ads.channeltype.ChannelType;

public class AdInfo {
    private ChannelType channelType;
    private int rank;
    private int times;

    // 正在播放的次数，展示了多少次
    public int playCount = 0;

    public void setChannelType(String _name) {
        channelType = ChannelType.ParseType(_name);
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int _value) {
        rank = _value;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int _times) {
        times = _times;
    }
}
