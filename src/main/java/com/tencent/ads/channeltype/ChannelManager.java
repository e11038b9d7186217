/*
 * Keeps an ordered queue of ad channels for each ad type and starts them one at a time: each
 * initChannel call takes the head of a queue and calls that channel's init method for the type.
 * initAll first reads AdController's show data to choose one interstitial channel and one video
 * channel whose start is held back until a configured delay after AdApi.adStartTime. It then
 * starts the head channel of each of the four types. While a held-back interstitial start is
 * waiting, further interstitial starts do nothing. All state is static and shared by every caller.
 */
package com.tencent.ads.channeltype;

import android.os.Handler;

import com.tencent.ads.channeltype.facebook.FacebookChannel;
import com.tencent.ads.models.AdGroup;
import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.ads.models.AdInfo;
import com.tencent.ads.toolbiz.AdController;
import com.tencent.sdk.AdApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ads.ui.DebugLogger;

public class ChannelManager {
    /**
     * Channels still to be started for each type, in the order addChannel received them;
     * initChannel consumes index 0, and AdmobChannel reads the size of the AD list to see whether
     * other channels are waiting.
     */
    static public HashMap<AdType, List<ChannelType>> channelsByType = new HashMap<AdType, List<ChannelType>>();
    /**
     * Name of the interstitial channel whose start is deferred, or empty for none;
     * resolveDelayNames writes it and initChannel compares channel names against it.
     */
    private static String adDelayName = "";
    private static String videoDelayName = "";
    /**
     * Last show lists read from AdController; each keeps its earlier value when the map has no
     * entry for its type.
     */
    private static ArrayList<AdInfo> adShowInfos = null;
    private static ArrayList<AdInfo> videoShowInfos = null;
    /**
     * False only while a deferred interstitial start is waiting; during that time initChannel(AD)
     * neither removes nor starts any channel.
     */
    private static boolean allowAdInit = true;

    /**
     * Null is ignored, and a channel already queued for the type is not added again, so adding
     * admob, unity, admob gives [admob, unity].
     */
    static public void addChannel(AdType _pushType, ChannelType _channel) {
        if (_channel == ChannelType.Null) {
            return;
        }

        if (!channelsByType.containsKey(_pushType)) {
            channelsByType.put(_pushType, new ArrayList<ChannelType>());
        }

        if (channelsByType.get(_pushType).contains(_channel)) {
            return;
        }

        channelsByType.get(_pushType).add(_channel);
    }

    /**
     * Expects the type's list to exist; initChannel calls this only after firstChannel returned a
     * non-Null head, and that implies the list exists.
     */
    static private void removeChannel(AdType _pushType, ChannelType _type) {
        channelsByType.get(_pushType).remove(_type);
    }

    static private ChannelType firstChannel(AdType _type) {
        if (!channelsByType.containsKey(_type)) {
            return ChannelType.Null;
        }

        if (channelsByType.get(_type).size() == 0) {
            return ChannelType.Null;
        }
        return channelsByType.get(_type).get(0);
    }

    /**
     * Picks the entry just past the first ad_init_amount entries of each show list, and skips one
     * more entry when one of those first entries is facebook and the Facebook app is not
     * installed. With ad_init_amount 2 and [admob, facebook, unity, vungle], the name is vungle
     * without Facebook installed and unity with it. If the list is no longer than the amount, the
     * needed index is past its end, or anything throws, the name is left empty.
     */
    private static void resolveDelayNames() {
        try {
            boolean adHasFacebook = false;
            boolean videoHasFacebook = false;
            AdGroup showAdData = AdController.getInstance().getShowDataMap().get(AdType.AD);
            AdGroup showVideoData = AdController.getInstance().getShowDataMap().get(AdType.Video);
            if (showAdData != null) {
                adShowInfos = showAdData.getAdInfos();
            }
            if (showVideoData != null) {
                videoShowInfos = showVideoData.getAdInfos();
            }
            if (adShowInfos != null && AdApi.ad_init_amount < adShowInfos.size()) {
                try {
                    for (int i = 0; i < AdApi.ad_init_amount; i++) {
                        if (adShowInfos.get(i).getChannelType().GetName().equals("facebook")) {
                            adHasFacebook = true;
                            if (!FacebookChannel.getInstance().isFacebookInstalled) {
                                if (adShowInfos.size() > (AdApi.ad_init_amount + 1)) {
                                    adDelayName = adShowInfos.get((int) AdApi.ad_init_amount + 1).getChannelType().GetName();
                                    DebugLogger.logError("延时的全屏名称" + adDelayName);
                                } else {
                                    adDelayName = "";
                                }
                            } else {
                                adDelayName = adShowInfos.get((int) AdApi.ad_init_amount).getChannelType().GetName();
                                DebugLogger.logError("延时的全屏名称" + adDelayName);
                            }

                        }
                    }
                    if (!adHasFacebook) {
                        adDelayName = adShowInfos.get((int) AdApi.ad_init_amount).getChannelType().GetName();

                    }
                } catch (Exception e) {
                    DebugLogger.logException(e);
                    adDelayName = "";
                }
            } else {
                adDelayName = "";
            }

            // Same rule for videos, using video_init_amount.
            if (videoShowInfos != null && AdApi.video_init_amount < videoShowInfos.size()) {
                try {
                    for (int i = 0; i < AdApi.video_init_amount; i++) {
                        if (videoShowInfos.get(i).getChannelType().GetName().equals("facebook")) {
                            videoHasFacebook = true;
                            if (!FacebookChannel.getInstance().isFacebookInstalled) {
                                if (videoShowInfos.size() > (AdApi.video_init_amount + 1)) {
                                    videoDelayName = videoShowInfos.get((int) AdApi.video_init_amount + 1).getChannelType().GetName();
                                    DebugLogger.logError("延时的视频名称" + videoDelayName);
                                } else {
                                    videoDelayName = "";
                                }
                            } else {
                                videoDelayName = videoShowInfos.get((int) AdApi.video_init_amount).getChannelType().GetName();
                                DebugLogger.logError("延时的视频名称" + videoDelayName);
                            }
                        }
                    }
                    if (!videoHasFacebook) {
                        videoDelayName = videoShowInfos.get((int) AdApi.video_init_amount).getChannelType().GetName();
                    }
                } catch (Exception e) {
                    DebugLogger.logException(e);
                    videoDelayName = "";
                }
            } else {
                videoDelayName = "";
            }
        } catch (Exception e) {
            // A failure while reading AdController clears both names, so no start is deferred.
            DebugLogger.logException(e);
            videoDelayName = "";
            adDelayName = "";
        }
    }

    /**
     * The names are resolved first because initChannel compares against them; an exception while
     * starting one type skips every type after it.
     */
    static public void initAll() {
        try {
            resolveDelayNames();
            initChannel(AdType.AD);
            initChannel(AdType.Video);
            initChannel(AdType.Banner);
            initChannel(AdType.Native);

        } catch (Exception e) {
            DebugLogger.logException(e);
        }
    }

    public static void prepare() {
    }

    static public void initChannel(final AdType _type) {
        ChannelType channel = firstChannel(_type);

        if (channel == ChannelType.Null) {
            return;
        }

        DebugLogger.logInfo("Begin : " + channel);

        // While a deferred interstitial start waits, the head channel stays queued and the AD
        // branch below does nothing, so a later call can still start it.
        if (_type == AdType.AD) {
            if (allowAdInit) {
                removeChannel(_type, channel);
            }
        } else {
            removeChannel(_type, channel);
        }
        switch (_type) {
            case AD:
                if (allowAdInit) {
                    if (getManager(channel).getChannelType().GetName().equals(adDelayName)) {
                        // Remaining wait in milliseconds is the configured delay minus the time
                        // since adStartTime; a 10 s delay with 4000 ms elapsed gives 6000. A zero
                        // or negative value posts the start with no wait and leaves allowAdInit
                        // set.
                        long delayTimes = AdApi.ad_init_delay * 1000L - (System.currentTimeMillis() - AdApi.adStartTime);
                        if (delayTimes > 0) {
                            allowAdInit = false;
                        }
                        DebugLogger.logError("全屏延时时间" + delayTimes);
                        // new Handler() uses the calling thread's Looper, so this path needs a
                        // thread that has one.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                allowAdInit = true;
                                DebugLogger.logError("全屏延时初始化");
                                getManager(channel).initAd();
                            }
                        }, delayTimes);
                    } else {
                        getManager(channel).initAd();
                    }
                }
                break;
            case Banner:
                getManager(channel).initBanner();
                break;
            case Native:
                getManager(channel).initNative();
                break;
            case Video:
                // Video has no blocking flag, so later video channels may start while this one
                // waits.
                if (getManager(channel).getChannelType().GetName().equals(videoDelayName)) {
                    long delayTimes = AdApi.video_init_delay * 1000L - (System.currentTimeMillis() - AdApi.adStartTime);
                    DebugLogger.logError("视频延时时间" + delayTimes);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DebugLogger.logError("视频延时初始化");
                            getManager(channel).initVideo();
                        }
                    }, delayTimes);
                } else {
                    getManager(channel).initVideo();
                }
                break;
        }
    }

    /**
     * Delegates to ChannelType.Manager, which falls back to DefaultChannel.
     */
    static public AdChannel getManager(ChannelType _channel) {
        return _channel.Manager();
    }
}
