package com.tencent.ads.listener;

public interface AdCloseListener {
    void onClose();
}
