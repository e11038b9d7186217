// Stand-in for AppLovin's AppLovinAd: one ad the ad service delivered, of one size.
package com.applovin.sdk;

public class AppLovinAd {
    private final AppLovinAdSize size;

    AppLovinAd(AppLovinAdSize size) {
        this.size = size;
    }

    AppLovinAdSize getSize() {
        return size;
    }
}
