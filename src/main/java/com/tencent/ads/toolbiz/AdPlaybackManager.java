/*
 * Preloads and shows interstitial and rewarded-video ads for each channel. prepareAd and
 * prepareVideo read a channel's ranks from AdPriceRankCache and create one adapter per unitId in
 * adChannels or videoChannels. They then post main-looper messages that call loadInterstitial or
 * loadVideo, spaced five seconds apart. canPlay checks the same per-channel ranks for an enabled
 * adapter, while playAd and playVideo walk every rank of the type in cache order and show the
 * first enabled one. canPlay uses its map lookups without a null check, so it expects the matching
 * prepare call to have run for that channel.
 */
package com.tencent.ads.toolbiz;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.talretor.FbAdLogger;
import app.ads.ui.DebugLogger;

import com.tencent.ads.channeltype.admob2.AdmobChannel;
import com.tencent.ads.channeltype.video.admob.AdmobRewardedVideo;
import com.tencent.ads.channeltype.facebook.interstitial.FacebookInterstitialAd;
import com.tencent.ads.channeltype.facebook.video.FacebookRewardedVideoAd;
import com.tencent.ads.models.AdCallbackAdapter;
import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.ads.models.AdRank;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 播放全屏或者视频广告的管理类
 */
public class AdPlaybackManager {
    /**
     * Lazily creates the shared instance on first use and returns it on every later call.
     */
    public static AdPlaybackManager getInstance() {
        if (instance == null) {
            instance = new AdPlaybackManager();
        }
        return instance;
    }

    /**
     * Creates an interstitial adapter for each AD rank of the channel and schedules its load. A
     * null or empty rank list does nothing, but the map is still created.
     */
    public void prepareAd(String channel) {
        if (adChannels == null) {
            adChannels = new HashMap<String, AdCallbackAdapter>();
        }
        ArrayList<AdRank> ranks = AdPriceRankCache.getInstance().getRanksByName(AdType.AD, channel);
        if (ranks != null) {
            // With several ranks, loads are staggered by position. The single-rank branch below
            // matches the first iteration here, which also has a delay of 0.
            if (ranks.size() > 1) {
                for (int i = 0; i < ranks.size(); i++) {
                    final AdRank rank = ranks.get(i);
                    // The adapter is chosen by channel, so all ranks here get the same channel
                    // type. Entries are keyed by unitId, so a repeated unitId replaces the earlier
                    // adapter.
                    AdCallbackAdapter channelAd = createChannelAd(AdType.AD, channel);
                    adChannels.put(rank.unitId, channelAd);

                    Message m = new Message();
                    // what=2 is routed to onAdReady by getHandler, and obj carries the unitId so
                    // the handler can find the adapter stored just above.
                    m.what = 2;
                    m.obj = rank.unitId;
                    // The delay is i*5000 ms: for ranks [u1, u2, u3], loads start at 0, 5000 and
                    // 10000 ms.
                    getHandler().sendMessageDelayed(m, i * 5 * 1000);
                }
            } else if (ranks.size() == 1) {
                final AdRank rank = ranks.get(0);
                AdCallbackAdapter channelAd = createChannelAd(AdType.AD, channel);
                adChannels.put(rank.unitId, channelAd);

                Message m = new Message();
                m.what = 2;
                m.obj = rank.unitId;
                // A lone rank is loaded at once, without delay.
                getHandler().sendMessage(m);
            }
        }
    }

    /**
     * Same scheduling as prepareAd, but for Video ranks. Adapters go into videoChannels, and
     * what=3 messages are handled by onVideoReady.
     */
    public void prepareVideo(String channel) {
        if (videoChannels == null) {
            videoChannels = new HashMap<String, AdCallbackAdapter>();
        }
        ArrayList<AdRank> ranks = AdPriceRankCache.getInstance().getRanksByName(AdType.Video, channel);
        if (ranks != null) {
            if (ranks.size() > 1) {
                for (int i = 0; i < ranks.size(); i++) {
                    final AdRank rank = ranks.get(i);
                    AdCallbackAdapter channelAd = createChannelAd(AdType.Video, channel);
                    videoChannels.put(rank.unitId, channelAd);

                    Message m = new Message();
                    m.what = 3;
                    m.obj = rank.unitId;
                    getHandler().sendMessageDelayed(m, i * 5 * 1000);
                }
            } else if (ranks.size() == 1) {
                final AdRank rank = ranks.get(0);
                AdCallbackAdapter channelAd = createChannelAd(AdType.Video, channel);
                videoChannels.put(rank.unitId, channelAd);

                Message m = new Message();
                m.what = 3;
                m.obj = rank.unitId;
                getHandler().sendMessage(m);
            }
        }
    }

    /**
     * Runs on the main looper. Looks up the adapter made for this unitId and starts its
     * interstitial load. A null adapter, such as createChannelAd returns for an unknown channel,
     * throws inside the try and is only printed.
     */
    private void onAdReady(String unitId) {
        try {
            AdCallbackAdapter adAdapter = adChannels.get(unitId);
            adAdapter.loadInterstitial(unitId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Main-looper counterpart of onAdReady for rewarded videos, with the same handling of a
     * missing adapter.
     */
    private void onVideoReady(String unitId) {
        try {
            AdCallbackAdapter adAdapter = videoChannels.get(unitId);
            adAdapter.loadVideo(unitId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps type and channel to an adapter. Only "facebook" and "admob" match, compared
     * case-sensitively. Any other channel or type returns null, and the prepare methods store that
     * null in their map. A null channel throws.
     */
    public synchronized AdCallbackAdapter createChannelAd(AdType type, String channel) {
        if (type == AdType.AD) {
            if (channel.equals("facebook")) {
                return new FacebookInterstitialAd();
            } else if (channel.equals("admob")) {
                return new AdmobChannel();
            }
        } else if (type == AdType.Video) {
            if (channel.equals("facebook")) {
                return new FacebookRewardedVideoAd();
            } else if (channel.equals("admob")) {
                return new AdmobRewardedVideo();
            }
        }
        return null;
    }

    private Handler getHandler() {
        if (handler == null) {
            // Bound to the main looper, so loads run on the UI thread whichever thread called a
            // prepare method.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    switch (msg.what) {
                        case 2:
                            //全屏广告
                            onAdReady((String) msg.obj);
                            break;
                        case 3:
                            //视频广告
                            onVideoReady((String) msg.obj);
                            break;
                        default:
                            break;
                    }
                    // After the switch, super.dispatchMessage still runs and reaches the default,
                    // empty handleMessage.
                    super.dispatchMessage(msg);
                }
            };
        }
        return handler;
    }

    /**
     * Returns true as soon as any rank of this channel and type has an enabled adapter. Unlike the
     * play methods, it scans only the named channel. Types other than AD and Video return false.
     */
    public boolean canPlay(AdType adType, String channel) {
        if (adType == AdType.AD) {
            ArrayList<AdRank> ranks = AdPriceRankCache.getInstance().getRanksByName(AdType.AD, channel);
            //遍历判断是否有准备好的广告
            if (ranks != null && ranks.size() > 0) {
                for (AdRank r : ranks) {
                    AdCallbackAdapter aca = adChannels.get(r.unitId);
                    if (aca.isEnabled()) {
                        DebugLogger.logError(channel + "ad CanPlay:" + true);
                        return true;
                    }
                }
            }
            DebugLogger.logError(channel + "Ad CanPlay:" + false);
            return false;
        } else if (adType == AdType.Video) {
            //遍历判断是否有准备好的广告
            ArrayList<AdRank> ranks = AdPriceRankCache.getInstance().getRanksByName(AdType.Video, channel);
            if (ranks != null && ranks.size() > 0) {
                for (AdRank r : ranks) {
                    AdCallbackAdapter aca = videoChannels.get(r.unitId);
                    if (aca.isEnabled()) {
                        DebugLogger.logError(channel + " video CanPlay:" + true);
                        return true;
                    }
                }
            }
            DebugLogger.logError(channel + "video CanPlay:" + false);
            return false;
        }
        return false;
    }

    public void playAd() {
        // Walks all AD ranks across every channel in insertion order and shows the first enabled
        // one. Ranks without a prepared adapter are skipped.
        ArrayList<AdRank> ranks = AdPriceRankCache.getInstance().getRanks(AdType.AD);
        if (ranks != null && ranks.size() > 0) {
            for (AdRank r : ranks) {
                AdCallbackAdapter aca = adChannels.get(r.unitId);
                if (aca == null) continue;
                if (aca.isEnabled()) {
                    //记录实际播放的广告渠道和广告位
                    FbAdLogger.logRankShowFull(r.channel, r.unitId);

                    // Looks the adapter up again; it is the same object as aca.
                    adChannels.get(r.unitId).showInterstitial();
                    return;
                }
            }
        }
    }

    /**
     * Same walk as playAd over Video ranks. The first enabled adapter in cache order is logged and
     * shown. Nothing happens if there are no ranks or none is enabled.
     */
    public void playVideo() {
        ArrayList<AdRank> ranks = AdPriceRankCache.getInstance().getRanks(AdType.Video);
        if (ranks != null && ranks.size() > 0) {
            for (AdRank r : ranks) {
                AdCallbackAdapter aca = videoChannels.get(r.unitId);
                if (aca == null) continue;
                if (aca.isEnabled()) {
                    //记录实际播放的广告渠道和广告位
                    FbAdLogger.logRankShowVideo(r.channel, r.unitId);

                    videoChannels.get(r.unitId).showVideo();
                    return;
                }
            }
        }
    }

    private static AdPlaybackManager instance = null;

    private AdPlaybackManager() {
    }

    /**
     * Keyed by unitId; stays null until the first prepareAd call.
     */
    private HashMap<String, AdCallbackAdapter> adChannels = null;
    /**
     * Keyed by unitId; stays null until the first prepareVideo call.
     */
    private HashMap<String, AdCallbackAdapter> videoChannels = null;

    //消息处理器
    private Handler handler = null;
}
