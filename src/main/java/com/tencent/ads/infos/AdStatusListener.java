package com.tencent.ads.infos;

/**
 * Ad types arrive as raw ints, not AdGroup.AdType, so sender and receiver must agree on the
 * numbering.
 */
public interface AdStatusListener {
    /**
     * 广告请求开始
     *
     * @param adType 广告类型：视频、全屏、banner、原生
     */
    void onRequestStart(int adType);

    /**
     * 广告请求成功
     *
     * @param adType 广告类型：视频、全屏、banner、原生
     */
    void onRequestSuccess(int adType);

    /**
     * 广告请求失败
     *
     * @param adType 广告类型：视频、全屏、banner、原生
     */
    void onRequestFailed(int adType);

    /**
     * 缓存命中
     *
     * @param adType 广告类型：视频、全屏、banner、原生
     */
    void onCacheHit(int adType);

    /**
     * 缓存未命中
     *
     * @param adType 广告类型：视频、全屏、banner、原生
     */
    void onCacheMiss(int adType);
}
