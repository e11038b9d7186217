package com.tencent.ads.infos;

/**
 * Ad types arrive as raw ints, not AdGroup.AdType, so sender and receiver must agree on the
 * numbering.
 */
public interface AdStatusListener {
    /**
     * 广告开始展示
     *
     * @param adType 广告类型：视频、全屏、banner、原生
     */
    void onAdShown(int adType);

    /**
     * 广告未准备好
     *
     * @param adType 广告类型：视频、全屏、banner、原生
     */
    void onAdNotReady(int adType);

    /**
     * 广告播放成功
     *
     * @param adType 广告类型：视频、全屏、banner、原生
     */
    void onPlaySuccess(int adType);

    /**
     * 没有广告
     *
     * @param adType 广告类型：视频、全屏、banner、原生
     */
    void onNoAd(int adType);

    /**
     * 广告播放失败
     *
     * @param adType 广告类型：视频、全屏、banner、原生
     */
    void onPlayFail(int adType);
}
