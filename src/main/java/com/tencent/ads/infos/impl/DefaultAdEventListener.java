package com.tencent.ads.infos.impl;

import app.ads.ui.DebugLogger;

import com.tencent.ads.channeltype.ChannelType;
import com.tencent.ads.infos.AdEventListener;
import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.ads.toolbiz.AdController;

/**
 * 默认的广告回调
 */
public class DefaultAdEventListener implements AdEventListener {
    /**
     * 广告展示成功
     */
    @Override
    public void onShowSuccess(ChannelType _channel, AdType _adType, int position) {
        // A successful show both counts as a show and reports play success for this position.
        AdController.getInstance().recordShowTimes(_channel, _adType, position);
        AdController.getInstance().notifyPlaySuccess(_adType, position);

        // Every callback ends by hiding the loading indicator, so whichever event arrives first
        // clears it.
        app.ads.ui.AdController.hideLoading(_channel, _adType);
    }

    /**
     * 广告展示
     */
    @Override
    public void onAdExposed(ChannelType _channel, AdType _adType, int position) {
        // Exposure counts a show but, unlike onShowSuccess, reports no play success.
        AdController.getInstance().recordShowTimes(_channel, _adType, position);

        app.ads.ui.AdController.hideLoading(_channel, _adType);
    }

    /**
     * 广告展示关闭
     */
    @Override
    public void onAdClosed(ChannelType _channel, AdType _type) {
        app.ads.ui.AdController.hideLoading(_channel, _type);

    }

    /**
     * 广告打开事件
     */
    @Override
    public void onAdOpened(ChannelType _channel, AdType _type) {
        app.ads.ui.AdController.hideLoading(_channel, _type);
    }

    @Override
    public void onAdError(ChannelType _channel, AdType _type, String reason, int position) {
        DebugLogger.logVerbose(_channel + " , " + reason);
        // Failures are reported per position, mirroring notifyPlaySuccess in onShowSuccess.
        AdController.getInstance().notifyPlayFail(_type, position);
        app.ads.ui.AdController.hideLoading(_channel, _type);
    }
}
