package com.tencent.ads.infos;

import com.tencent.ads.channeltype.ChannelType;
import com.tencent.ads.models.AdGroup;

/**
 * Only the show-success, exposure and error callbacks carry the display position; close and open
 * identify the ad by channel and type alone.
 */
public interface AdEventListener {
    /**
     * 广告展示成功
     *
     * @param type     广告类型：全屏、banner、原生
     * @param position 广告展示的位置
     */
    void onShowSuccess(ChannelType channel, AdGroup.AdType type, int position);

    /**
     * 广告的展示关闭
     *
     * @param type 广告类型：全屏、banner、原生
     */
    void onAdClosed(ChannelType channel, AdGroup.AdType type);

    /**
     * 广告展示上报回调
     *
     * @param type     广告类型：全屏、banner、原生
     * @param position 广告展示的位置
     */
    void onAdExposed(ChannelType channel, AdGroup.AdType type, int position);

    /**
     * 广告打开回调
     *
     * @param type 广告类型：全屏、banner、原生
     */
    void onAdOpened(ChannelType channel, AdGroup.AdType type);

    /**
     * 广告加载的错误
     *
     * @param type   广告类型：全屏、banner、原生
     * @param reason 失败的原因
     */
    void onAdError(ChannelType channel, AdGroup.AdType type, String reason, int position);
}
