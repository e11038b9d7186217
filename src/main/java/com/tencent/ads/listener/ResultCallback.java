package com.tencent.ads.listener;

public interface ResultCallback {
    void onResult(String result);
}
