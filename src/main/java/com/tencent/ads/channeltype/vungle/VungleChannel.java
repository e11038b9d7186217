/*
 * Connects the Vungle SDK to the AdChannel framework as one shared channel for interstitial (AD)
 * and rewarded video placements. The first initAd or initVideo call reads placement ids from
 * config and starts Vungle.init; later init calls only post a load message. A handler on the main
 * looper turns message codes into Vungle.loadAd calls, and each load first checks the show quota.
 * Load and play callbacks map results back to an AdType and report them to the base-class hooks.
 * Errors either reinitialize the SDK or schedule a delayed reload.
 */
package com.tencent.ads.channeltype.vungle;

import app.ads.ui.DebugLogger;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.ads.channeltype.AdChannel;
import com.tencent.ads.channeltype.ChannelType;
import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.ads.toolbiz.AdController;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Vungle
 */
public class VungleChannel extends AdChannel {
    /**
     * Created lazily by getInstance; the constructor is private, so every caller shares this
     * object and its state.
     */
    private static VungleChannel instance = null;
    private String vungleAppId = "";
    /**
     * Filled by loadPlacementIds from the comma-separated "ReferenceID" config value; null until
     * that method has run.
     */
    private List<String> adPlacementIds = null;
    /**
     * Rewarded ids from "RewardedReferenceID"; left null when that value is empty, which is why
     * readers check for null before using it.
     */
    private String[] videoPlacementIds = null;
    /**
     * Native placement id; checkReady, the load callbacks and handler message 4 all match or load
     * this value.
     */
    private String nativePlacementId = "MREC_TEST-6877864";

    /**
     * Set by the first initAd or initVideo call so Vungle.init is requested once; later calls only
     * post their load message.
     */
    private boolean initRequested = false;
    /**
     * Type of the call that started init; it decides whether init success posts message 3 (AD) or
     * 1 (Video) and which type init errors are reported for.
     */
    private AdType initRequestType = null;

    /**
     * Shared by every playAd call; the load methods mute it, so later plays use the muted setting.
     */
    private AdConfig adConfig = new AdConfig();

    /**
     * Placement last passed to playAd; message 2, sent after each play ends, reloads it. While
     * nothing has played it is empty and the reload is skipped.
     */
    private static String currentPlacementId = "";
    /**
     * Set by showAd or showVideo; play callbacks read it instead of the placement id to decide
     * which type an event belongs to.
     */
    private AdType currentAdType;

    /**
     * Set only by the init success callback; until then the load methods repost their own message
     * every 2 s.
     */
    private boolean sdkInitialized = false;
    /**
     * Guards loadPlacementIds so the config is parsed only once, whichever init call comes first.
     */
    private boolean placementsLoaded = false;

    /**
     * Maps a placement id to its type by checking the interstitial list, then the video list, then
     * the native id, in that order.
     */
    private final LoadAdCallback loadCallback = new LoadAdCallback() {

        @Override
        public void onAdLoad(String placementReferenceId) {
            DebugLogger.logInfo("onAdLoad vungle id = " + placementReferenceId);
            // The first match wins, so an id listed in both ReferenceID and RewardedReferenceID is
            // reported as AD only. An id that matches nothing produces no callback.
            for (String placement : adPlacementIds) {
                if (placementReferenceId.equals(placement)) {
                    onComplete(AdType.AD, "vungle");
                    return;
                }
            }
            if (videoPlacementIds != null) {
                for (String placement : videoPlacementIds) {
                    if (placementReferenceId.equals(placement)) {
                        onComplete(AdType.Video, "vungle");
                        return;
                    }
                }
            }
            if (placementReferenceId.equals(nativePlacementId)) {
                onComplete(AdType.Native, "vungle");
                return;
            }
        }

        @Override
        public void onError(String placementReferenceId, VungleException exception) {
            try {
                DebugLogger.logInfo("vungle error:" + exception.getLocalizedMessage());
                // Unlike onAdLoad, later matches overwrite earlier ones, so an id in both lists is
                // typed Video. An id that matches nothing passes a null type.
                AdType curType = null;
                for (String placement : adPlacementIds) {
                    if (placementReferenceId.equals(placement)) {
                        curType = AdType.AD;
                        break;
                    }
                }
                if (videoPlacementIds != null) {
                    for (String placement : videoPlacementIds) {
                        if (placementReferenceId.equals(placement)) {
                            curType = AdType.Video;
                            break;
                        }
                    }
                }
                if (placementReferenceId.equals(nativePlacementId)) {
                    curType = AdType.Native;
                }
                onLoadFailed(curType, exception.getLocalizedMessage());
                reportLoadError(curType, "vungle", exception.getExceptionCode());
                // Code 9 reinitializes at once. Any other code schedules message 5 with this id,
                // which reloads just this placement after 60 s, as long as the Video status fail
                // count is 3 or less.
                if (exception.getExceptionCode() == 9) {
                    initVungle();
                } else {
                    AdStatus status = getStatus(AdType.Video);
                    if (status.failCount <= 3) {
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = placementReferenceId;
                        getHandler().sendMessageDelayed(msg, 60000L);
                    }
                }
            } catch (Exception cex) {
                DebugLogger.logInfo(cex.getMessage());
            } catch (Error error) {

            }
        }
    };

    /**
     * Play events for whichever placement showAd or showVideo started; the type always comes from
     * currentAdType.
     */
    private final PlayAdCallback playCallback = new PlayAdCallback() {

        @Override
        public void onAdEnd(String placementReferenceId, boolean wasSuccessFulView,
                            boolean wasCallToActionClicked) {
            // The ad type comes from currentAdType, set by the last showAd or showVideo call, not
            // from placementReferenceId. An interstitial counts as shown whether or not it was
            // watched to the end. Only a video closed early goes to onAdOpened.
            if (wasSuccessFulView) { //广告播放完毕的回调
                if (currentAdType == AdType.Video) {
                    dismissDialog(AdType.Video, "vungle");
                    onShowSuccess(AdType.Video);
                } else {
                    dismissDialog(AdType.AD, "vungle");
                    onShowSuccess(AdType.AD);
                }
            } else { //关闭广告
                if (currentAdType == AdType.Video) {
                    onAdOpened(AdType.Video);
                } else {
                    dismissDialog(AdType.AD, "vungle");
                    onShowSuccess(AdType.AD);
                }
            }

            // Clicks are reported here, from the end event, because the separate onAdClick
            // override is empty.
            if (wasCallToActionClicked) {//广告被点击的回调
                reportClick(currentAdType, "vungle");
            }
            // After every end, message 2 reloads currentPlacementId if Video quota remains, so a
            // fresh ad is cached for the next show.
            onPlayFinished(currentAdType);
            getHandler().sendEmptyMessage(2);
        }

        // No-op; only the three-argument onAdEnd drives the show flow.
        @Override
        public void onAdEnd(String placementId) {

        }

        @Override
        public void onAdStart(String placementReferenceId) {
            DebugLogger.logInfo("vungle changeIcon");
            if (currentAdType == AdType.Video) {
                onAdOpened(AdType.Video);
                reportShow(AdType.Video, "vungle");
            } else {//广告开始播放回调
                onAdOpened(AdType.AD);
                reportShow(AdType.AD, "vungle");
            }
        }

        // Click, reward, left-application and viewed events are ignored; clicks are counted
        // through onAdEnd instead.
        @Override
        public void onAdClick(String placementId) {

        }

        @Override
        public void onAdRewarded(String placementId) {

        }

        @Override
        public void onAdLeftApplication(String placementId) {

        }

        @Override
        public void onError(String placementReferenceId, VungleException exception) {
            DebugLogger.logInfo("vungle error:" + exception.getLocalizedMessage());
            // Play errors are reported for the type of the last show call. The retry rule matches
            // the load callback: code 9 reinitializes, other codes retry this placement after 60
            // s.
            onLoadFailed(currentAdType, exception.getLocalizedMessage());
            try {
                reportLoadError(currentAdType, "vungle", exception.getExceptionCode());
                if (exception.getExceptionCode() == 9) {
                    initVungle();
                } else {
                    AdStatus status = getStatus(AdType.Video);
                    if (status.failCount <= 3) {
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = placementReferenceId;
                        getHandler().sendMessageDelayed(msg, 60000L);
                    }

                }
            } catch (Exception e) {
                DebugLogger.logInfo(e.getMessage());
            }
        }

        @Override
        public void onAdViewed(String placementId) {

        }

    };

    private VungleChannel() {
    }

    /**
     * @return VungleChannel的唯一实例
     */
    public static VungleChannel getInstance() {
        // The first call creates the instance, and every later call returns that same object.
        if (instance == null) {
            instance = new VungleChannel();
        }
        return instance;
    }

    @Override
    public void initAd() {
        super.initAd();
        try {
            // Without AD quota the SDK is not started for interstitials, but completion is still
            // reported after the delay below.
            boolean hasQuota = AdController.getInstance().hasShowQuota(ChannelType.vungle, AdType.AD);
            if (!hasQuota) {
                DebugLogger.logVerbose("VungleAD根据配置，无需初始化");
                Activity activity = app.ads.ui.AdController.getCurrentActivity();
                // The 20 s sleep runs on its own thread, so the UI thread is never blocked.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 延迟20秒之后告诉中间层广告已经加载
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    sleep(20 * 1000);
                                    onComplete(AdType.AD, "vungle");
                                } catch (Exception e) {
                                    DebugLogger.logException(e);
                                }
                            }
                        }.start();
                    }
                });
            } else {
                // Ids must be parsed before initVungle, which reads vungleAppId, and before any
                // load message, which iterates the lists.
                loadPlacementIds();
                // If initVideo already requested init, this only posts message 3; loadAdPlacements
                // then waits, reposting itself, until sdkInitialized is true.
                if (initRequested) {
                    getHandler().sendEmptyMessage(3);
                } else {
                    initRequested = true;
                    initRequestType = AdType.AD;
                    initVungle();
                }
            }
        } catch (Exception e) {
            DebugLogger.logException(e);
        } catch (Error error) {

        }
    }

    /**
     * Reads the app id and both placement lists from config; the guard below keeps a second call
     * from rebuilding the lists.
     */
    private void loadPlacementIds() {
        if (placementsLoaded) {
            return;
        }
        placementsLoaded = true;
        List<String> rewardedIds = new ArrayList<String>();
        adPlacementIds = new ArrayList<String>();
        vungleAppId = com.tencent.ads.util.AdConfig.getConfigValue("vungleId", "");
        String ReferenceID = com.tencent.ads.util.AdConfig.getConfigValue("ReferenceID", "");
        String RewardedReferenceID = com.tencent.ads.util.AdConfig.getConfigValue("RewardedReferenceID", "");
        try {
            if (!"".equals(RewardedReferenceID)) {
                // Example: "id1, id2" becomes ["id1", "id2"] after trimming. A single id with no
                // comma is added as is, without trimming, and an empty value leaves the list
                // empty.
                if (RewardedReferenceID.contains(",")) {
                    String[] ids = RewardedReferenceID.split(",");
                    for (String id : ids) {
                        rewardedIds.add(id.trim());
                    }
                } else {
                    rewardedIds.add(RewardedReferenceID);
                }
            }
        } catch (Exception e) {
            DebugLogger.logException(e);
            DebugLogger.logError("Vungle ReferenceID 配置错误");
        }
        try {
            if (!"".equals(ReferenceID)) {
                if (ReferenceID.contains(",")) {
                    String[] ids = ReferenceID.split(",");
                    for (String id : ids) {
                        adPlacementIds.add(id.trim());
                    }
                } else {
                    adPlacementIds.add(ReferenceID);
                }
            }
        } catch (Exception e) {
            DebugLogger.logException(e);
            DebugLogger.logError("Vungle ReferenceID 配置错误");
        }


        // The list is copied into an array only when it has entries. With no rewarded ids,
        // videoPlacementIds stays null, so checkReady(Video) returns false and showVideo does
        // nothing.
        if (rewardedIds.size() > 0) {
            videoPlacementIds = new String[rewardedIds.size()];
            for (int index = 0; index < rewardedIds.size(); index++) {
                videoPlacementIds[index] = rewardedIds.get(index);
            }
        }

    }

    /**
     * Starts the SDK with the configured app id. It is also called again from the code-9 error
     * paths in the load, play and init callbacks.
     */
    private void initVungle() {
        DebugLogger.logError("Vungle-vungleId : " + vungleAppId);
        // With no app id configured, init is reported failed for the type that requested it.
        if ("".equals(vungleAppId)) {
            DebugLogger.logVerbose("[InitVideo]Vungle没有配置cha.chg");
            onInitFinished(initRequestType, false);
            return;
        }
        try {

        Activity activity = app.ads.ui.AdController.getCurrentActivity();
        // The current activity is used only for its application context.
        Vungle.init(vungleAppId, activity.getApplicationContext(), new InitCallback() {

            @Override
            public void onSuccess() {
                DebugLogger.logInfo("vungle init onSuccess");
                sdkInitialized = true;
                // Success posts the load message for the type that started init. The other type's
                // load message is posted by its own init call and keeps retrying until
                // sdkInitialized is set.
                if (initRequestType == AdType.AD) {
                    getHandler().sendEmptyMessage(3);
                } else {
                    getHandler().sendEmptyMessage(1);
                }
            }

            @Override
            public void onError(VungleException exception) {
                try {
                    DebugLogger.logInfo("vungle error:" + exception.getLocalizedMessage());
                    if (initRequestType == AdType.AD) {
                        onLoadFailed(AdType.AD, exception.getLocalizedMessage());
                        reportLoadError(AdType.AD, "vungle", exception.getExceptionCode());
                    } else {
                        onLoadFailed(AdType.Video, exception.getLocalizedMessage());
                        reportLoadError(AdType.Video, "vungle", exception.getExceptionCode());
                    }
                    // Code 9 calls initVungle again after 60 s, like the placement retries.
                    if (exception.getExceptionCode() == 9) {
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initVungle();
                            }
                        }, 60000L);
                    }

                } catch (Exception e) {
                    DebugLogger.logException(e);
                }
            }

            @Override
            public void onAutoCacheAdAvailable(final String placementId) {
                DebugLogger.logInfo("vungle CacheAd:" + placementId);
                for (String placement : adPlacementIds) {
                    if (placementId.equals(placement)) {
                        onComplete(AdType.AD, "vungle");
                        return;
                    }
                }
                if (videoPlacementIds != null) {
                    for (String placement : videoPlacementIds) {
                        if (placementId.equals(placement)) {
                            onComplete(AdType.Video, "vungle");
                            return;
                        }
                    }
                }
                if (placementId.equals(nativePlacementId)) {
                    onComplete(AdType.Native, "vungle");
                    return;
                }
            }


        });
        } catch (Exception e) {
            DebugLogger.logException(e);
        } catch (Error error) {

        }
    }

    @Override
    public void initVideo() {
        super.initVideo();
        try {
            // Without Video quota, init is reported as failed for Video at once, unlike initAd,
            // which reports a delayed completion.
            boolean hasQuota = AdController.getInstance().hasShowQuota(ChannelType.vungle, AdType.Video);
            if (!hasQuota) {
                DebugLogger.logVerbose("VungleVideo根据配置，无需初始化");
                onInitFinished(AdType.Video, false);
            } else {
                loadPlacementIds();
                // Same sharing as initAd: if init was already requested, this only posts message
                // 1, which waits for SDK init.
                if (initRequested) {
                    getHandler().sendEmptyMessage(1);
                } else {
                    initRequested = true;
                    initRequestType = AdType.Video;
                    initVungle();
                }
            }
        } catch (Exception e) {
            DebugLogger.logException(e);
        } catch (Error error) {

        }

    }

    @Override
    public ChannelType getChannelType() {
        return ChannelType.vungle;
    }

    @Override
    public void showAd(int position) {
        super.showAd(position);
        // currentAdType is set before the play starts because the play callbacks read it.
        currentAdType = AdType.AD;
        if (null != adPlacementIds && adPlacementIds.size() > 0) {
            // Plays the first placement, in config order, that is cached while the SDK is
            // initialized. If none qualifies, nothing plays and no callback fires.
            for (String PLACEMENT_ID : adPlacementIds) {

                if (Vungle.canPlayAd(PLACEMENT_ID) && Vungle.isInitialized()) {
                    currentPlacementId = PLACEMENT_ID;
                    Vungle.playAd(PLACEMENT_ID, adConfig, playCallback);
                    return;
                }
            }
        }
    }

    @Override
    public void showVideo(int position) {
        super.showVideo(position);
        currentAdType = AdType.Video;
        try {
            // The null and length checks must come first, because pickPlayablePlacement iterates
            // videoPlacementIds directly.
            if (null != videoPlacementIds && videoPlacementIds.length > 0 && Vungle.isInitialized()) {
                String PLACEMENT_ID = pickPlayablePlacement();
                if (!"".equals(PLACEMENT_ID)) {
                    DebugLogger.logInfo("Vungle PLACEMENT_ID=" + PLACEMENT_ID);
                    currentPlacementId = PLACEMENT_ID;
                    Vungle.playAd(PLACEMENT_ID, adConfig, playCallback);
                }
                // The loading indicator is hidden whenever the guard passes, whether or not a
                // playable placement was found.
                app.ads.ui.AdController.hideLoading(ChannelType.vungle, AdType.Video);
            }
        } catch (Exception e) {
            DebugLogger.logException(e);
        } catch (Error error) {

        }
    }

    /**
     * Returns the first playable video id in config order, or an empty string when none is cached.
     */
    private String pickPlayablePlacement() {
        for (String PLACEMENT_ID : videoPlacementIds) {
            if (Vungle.canPlayAd(PLACEMENT_ID) && Vungle.isInitialized()) {
                return PLACEMENT_ID;
            }
        }
        return "";
    }

    @Override
    public boolean checkSupported(AdType type) {
        switch (type) {
            case AD:
                return true;
            case Video:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean checkReady(AdType type) {
        try {
            switch (type) {
                case AD:
                    if (null != adPlacementIds && adPlacementIds.size() > 0) {
                        for (String PLACEMENT_ID : adPlacementIds) {
                            DebugLogger.logInfo("vungle PLACEMENT_ID:" + PLACEMENT_ID);

                            if (Vungle.canPlayAd(PLACEMENT_ID) && Vungle.isInitialized()) {
                                return true;
                            }
                        }
                    }
                    return false;

                case Video:
                    if (null != videoPlacementIds && videoPlacementIds.length > 0) {
                        for (String PLACEMENT_ID : videoPlacementIds) {
                            if (Vungle.canPlayAd(PLACEMENT_ID) && Vungle.isInitialized()) {
                                return true;
                            }
                        }
                    }
                    return false;
                case Native:
                    if (!"".equals(nativePlacementId)) {
                        if (Vungle.canPlayAd(nativePlacementId) && Vungle.isInitialized()) {
                            return true;
                        }
                    }
                    // A Native id that is not playable breaks out to the final return false.
                    break;

                default:
                    return false;
            }
        } catch (Exception e) {
            return false;
        } catch (Error e) {
            return false;
        }

        return false;
    }

    // 加载插屏广告
    private void loadAdPlacements() {
        try {
            // Until init succeeds, this reposts message 3 every 2 s, so calls made before init
            // finishes are retried rather than lost. Exceptions are swallowed.
            if (sdkInitialized) {
                if (adConfig != null) {
                    // Muting here changes the shared adConfig, which every later playAd call uses.
                    adConfig.setMuted(true);
                }
                for (String id : adPlacementIds) {
                    Vungle.loadAd(id, loadCallback);
                }
            } else {
                getHandler().sendEmptyMessageDelayed(3, 2 * 1000);
            }
        } catch (Exception e) {
        } catch (Error error) {
        }
    }

    // 加载视频广告
    private void loadVideoPlacements() {
        try {
            if (sdkInitialized) {
                if (adConfig != null) {
                    adConfig.setMuted(true);
                }
                // Reached only through message 1, which initVideo or init success posts, and only
                // after the video array has been built.
                for (String id : videoPlacementIds) {
                    Vungle.loadAd(id, loadCallback);
                }
            } else {
                getHandler().sendEmptyMessageDelayed(1, 2 * 1000);
            }
        } catch (Exception e) {

        } catch (Error error) {

        }
    }

    /**
     * Loads one placement. An empty id is skipped, for example message 2 arriving before anything
     * has played.
     */
    private void loadPlacement(String id) {
        try {
            if (!"".equals(id)) {
                Vungle.loadAd(id, loadCallback);
            }
        } catch (Exception e) {
        } catch (Error error) {
        }

    }

    /**
     * Created on the first getHandler call and bound to the main looper, so every load and delayed
     * retry runs on the main thread.
     */
    private Handler handler = null;

    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    // Codes: 1 loads all video ids, 2 reloads the last played id, 3 loads all
                    // interstitial ids, 4 loads the native id, 5 loads the id in msg.obj. Quota is
                    // checked when the message is delivered, so a retry scheduled earlier is
                    // dropped if quota has since run out.
                    switch (msg.what) {
                        case 2:
                            if (AdController.getInstance().hasShowQuota(ChannelType.vungle, AdType.Video)) {
                                loadPlacement(currentPlacementId);
                            }
                            break;
                        case 3:
                            if (AdController.getInstance().hasShowQuota(ChannelType.vungle, AdType.AD)) {
                                loadAdPlacements();
                            }
                            break;
                        case 1:
                            if (AdController.getInstance().hasShowQuota(ChannelType.vungle, AdType.Video)) {
                                loadVideoPlacements();
                            }
                            break;
                        case 4:
                            if (AdController.getInstance().hasShowQuota(ChannelType.vungle, AdType.Native)) {
                                loadPlacement(nativePlacementId);
                            }
                            break;
                        case 5:
                            if (AdController.getInstance().hasShowQuota(ChannelType.vungle, AdType.Video)) {
                                loadPlacement((String) msg.obj);
                            }
                            break;
                        default:
                            break;
                    }
                    super.dispatchMessage(msg);
                }
            };
        }
        return handler;
    }
}
