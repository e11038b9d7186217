/*
 * Hooks for showing and loading interstitial and video ads, whose bodies do nothing here;
 * isEnabled returns true.
 */
package com.tencent.ads.models;

/**
 * 接入方（具体使用广告的业务类）处理对回调的适配 目前根据业务接入方提供的类、接口，进行实现
 */
public class AdCallbackAdapter {

    public boolean isEnabled() {
        return true;
    }


    public void showInterstitial() {

    }


    public void showVideo() {

    }

    public void loadVideo(String unitId) {

    }

    public void loadInterstitial(String unitId) {

    }
}
