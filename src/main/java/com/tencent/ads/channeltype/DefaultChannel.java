/*
 * Fallback AdChannel for channel types with no dedicated implementation: it reports every ad type
 * as unsupported and never ready, and its video and show calls only add a log line after the base
 * behaviour.
 */
package com.tencent.ads.channeltype;

import com.tencent.ads.models.AdGroup;
import com.tencent.ads.models.AdGroup.AdType;

import app.ads.ui.DebugLogger;

public class DefaultChannel extends AdChannel {
    /**
     * Created eagerly, so every getInstance call returns the same object.
     */
    private static DefaultChannel instance = new DefaultChannel();

    public static DefaultChannel getInstance() {
        return instance;
    }

    @Override
    public void initVideo() {
        super.initVideo();

        DebugLogger.logError("DefaultChannel InitVideo");
    }

    @Override
    public void showAd(int position) {
        super.showAd(position);
        DebugLogger.logError("DefaultChannel ShowAd");
    }

    @Override
    public void showVideo(int position) {
        super.showVideo(position);
        DebugLogger.logError("DefaultChannel ShowVideo");
    }


    @Override
    public ChannelType getChannelType() {
        return ChannelType.Null;
    }


    @Override
    public boolean checkSupported(AdGroup.AdType type) {

        return false;
    }

    @Override
    public boolean checkReady(AdType _type) {

        return false;
    }
}
