/*
 * A mutable record of one ad request: whether it is ready, its ad type, channel and display
 * position, and the listener to notify of its status.
 */
package com.tencent.ads.models;

import com.tencent.ads.channeltype.ChannelType;
import com.tencent.ads.infos.AdStatusListener;

public class AdSlot {
    // 是否数据准备就绪
    public boolean ready = false;
    // 广告类型
    public AdGroup.AdType adType;
    // 广告平台类型
    public ChannelType channelType = ChannelType.Null;
    // 广告展示位置
    public int position;
    // 广告状态回调
    public AdStatusListener listener;
}
