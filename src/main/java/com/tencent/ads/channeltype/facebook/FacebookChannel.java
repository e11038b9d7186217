/*
 * Plugs Audience Network interstitial, rewarded video and banner ads into the AdChannel framework
 * as a lazily created singleton. The constructor initializes the SDK and records whether any of
 * three packages is installed, and that flag gates the interstitial and video paths. Each init
 * method reads a placement id from AdConfig; when AdPriceRankCache has ranks for the type, loading
 * and playing go to AdPlaybackManager instead. SDK listener callbacks report results to the base
 * class and schedule reloads by posting coded messages to one main-looper handler, which checks
 * show quota before loading. Show methods use two-second guards plus loaded and idle checks, and
 * checkReady combines the same state for the caller.
 */
package com.tencent.ads.channeltype.facebook;

import app.ads.ui.AdController;
import app.ads.ui.DebugLogger;
import app.talretor.FbAdLogger;

import com.tencent.ads.channeltype.AdChannel;
import com.tencent.ads.channeltype.ChannelType;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.tencent.ads.models.AdRank;
import com.tencent.ads.models.AdGroup;
import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.ads.toolbiz.AdPlaybackManager;
import com.tencent.ads.toolbiz.AdPriceRankCache;
import com.tencent.ads.util.AdConfig;
import com.tencent.ads.util.CharShifter;
import com.tencent.ads.util.RegionUtil;
import com.tencent.sdk.AdApi;

import java.util.ArrayList;

public class FacebookChannel  extends AdChannel {
    /**
     * Single shared instance, created on the first getInstance call; the private constructor
     * leaves that as the only way to build one.
     */
    private static FacebookChannel instance = null;
    /**
     * True when at least one of the three checked packages is installed. It makes initVideo and
     * initAd report failure and checkSupported refuse Video and AD, but does not affect banners.
     */
    public boolean isFacebookInstalled = false;

    /**
     * The first call runs the SDK setup and package checks in the constructor; every later call
     * returns the same object.
     */
    public static FacebookChannel getInstance() {
        if (instance == null)
            instance = new FacebookChannel();
        return instance;
    }

    /**
     * Needs AdController to hold a current activity: SDK initialization is skipped when it is
     * null, and the package and installer checks below use it directly.
     */
    private FacebookChannel() {
        //0.初始化
        if (AdController.getCurrentActivity() != null) {
            AudienceNetworkAds.initialize(AdController.getCurrentActivity().getApplication());
        }
        // Any one of the three packages is enough to set the flag.
        if (CharShifter.isPackageInstalled(AdController.getCurrentActivity(), "com.facebook.katana")
                || CharShifter.isPackageInstalled(AdController.getCurrentActivity(), "com.instagram.android")
                || CharShifter.isPackageInstalled(AdController.getCurrentActivity(), "com.facebook.orca")){
            this.isFacebookInstalled = true;
        }

        // The install result is logged once per instance, whether true or false.
        FbAdLogger.logInstallFacebook(this.isFacebookInstalled);

        // Runs only when AdApi.check_install is 1. The installer name is compared with one fixed
        // package and only logged, so no state changes, and any exception is printed and ignored.
        if(AdApi.check_install == 1) {
            try {
                String installer = AdController.getCurrentActivity().getPackageManager().getInstallerPackageName(AdController.getCurrentActivity().getPackageName());
                if (installer != null && installer.equals("com.android.vending")) {
                    DebugLogger.logVerbose("google play");
                } else {
                    DebugLogger.logVerbose("not google play");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //4.视频广告模块
    @Override
    public void initVideo(){
        // Order of checks: a missing package reports a failed Video init, and a non-empty
        // placement id means an earlier call already read the config, so repeat calls, for example
        // from message 7, do nothing.
        super.initVideo();

        try {
            if (this.isFacebookInstalled == false) {
                DebugLogger.logVerbose("[InitVideo]Facebook 没有安装客户端或不是从谷歌下载的");
                onInitFinished(AdGroup.AdType.Video, false);
                return;
            }
            //检查配置文件是否存在，如果己存在，则不再加载
            if (!"".equals(this.rewardedVideoPlacementId)) {
                return;
            }

            // A non-null rank list switches video to the price-ranked path, and this class never
            // resets that flag. That path never sets the placement id, so each later call reaches
            // prepareVideo again.
            ArrayList<AdRank> ranks = AdPriceRankCache.getInstance().getRanksByName(AdGroup.AdType.Video, "facebook");
            if(ranks != null)
                isRewardedVideoPriceRanked = true;

                if (isRewardedVideoPriceRanked == false) {
                    AdGroup.AdType _type = AdGroup.AdType.Video;
                    // The id is stored before the checks below, so even when the region branch
                    // returns, later calls stop at the early return above.
                    this.rewardedVideoPlacementId = AdConfig.getConfigValue("fbVideoId", "");
                    DebugLogger.logVerbose("Facebook 开始初始化:" + this.rewardedVideoPlacementId);

                    if ("".equals(this.rewardedVideoPlacementId)) {
                        DebugLogger.logVerbose("[InitVideo]Facebook 插屏没有配置cha.chg");
                        //上报本媒体初始化,返回失败
                        onInitFinished(_type, false);
                        return;
                    }

                    // In the China region no ad object is created. The type goes to onLoadFailed
                    // and the method returns, so checkReady stays false for Video.
                    if(RegionUtil.getInstance().isChina()){
                        DebugLogger.logError("中国地区，直接返回成功， 开始下一家广告初始化");
                        onLoadFailed(_type, "中国地区，直接返回成功， 开始下一家广告初始化");
                        return;
                    }

                    // Builds the ad for the current activity and attaches rewardedVideoListener
                    // through the load config; load results arrive only in that listener.
                    this.rewardedVideoAd = new RewardedVideoAd(AdController.getCurrentActivity(), rewardedVideoPlacementId);
                    RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig =
                            this.rewardedVideoAd.buildLoadAdConfig()
                                    .withAdListener(rewardedVideoListener)
                                    .build();
                    this.rewardedVideoAd.loadAd(loadAdConfig);
                }else{
                    AdPlaybackManager.getInstance().prepareVideo("facebook");
                }
        } catch (Exception e) {
            // Errors as well as exceptions are caught here, so nothing thrown during setup reaches
            // the caller.
            DebugLogger.logException(e);
        } catch (Error e){
        }
    }

    //5.插屏广告模块
    @Override
    public void initAd(){
        // Same flow as initVideo for interstitials, with fbPlacementId as the config key and
        // prepareAd as the price-ranked step.
        super.initAd();
        try {
            if (this.isFacebookInstalled == false) {
                DebugLogger.logVerbose("[InitAd]Facebook 没有安装客户端或不是从谷歌下载的");
                onInitFinished(AdGroup.AdType.AD, false);
                return;
            }

            //检查配置文件是否存在，如果己存在，则不再加载
            if (!"".equals(this.interstitialPlacementId)) {
                return;
            }

            // Same one-way switch as in initVideo; ranked interstitials are prepared by
            // AdPlaybackManager on every call because the id stays empty.
            ArrayList<AdRank> ranks = AdPriceRankCache.getInstance().getRanksByName(AdGroup.AdType.AD, "facebook");
            if(ranks != null)
                isInterstitialPriceRanked = true;

            if (isInterstitialPriceRanked == false) {
                DebugLogger.logError("facebook ad 普通初始化");
                AdGroup.AdType _type = AdGroup.AdType.AD;

                // Stored before the region check, so a China-region run also makes later calls
                // stop at the early return.
                this.interstitialPlacementId = AdConfig.getConfigValue("fbPlacementId", "");
                DebugLogger.logVerbose("Facebook 开始初始化:" + this.interstitialPlacementId);

                if ("".equals(this.interstitialPlacementId)) {
                    DebugLogger.logVerbose("[InitAd]Facebook 插屏没有配置cha.chg");
                    //上报本媒体初始化,返回失败
                    onInitFinished(_type, false);
                    return;
                }

                if(RegionUtil.getInstance().isChina()){
                    DebugLogger.logError("中国地区，直接返回成功， 开始下一家广告初始化");
                    onLoadFailed(_type, "中国地区，直接返回成功， 开始下一家广告初始化");
                    return;
                }

                // interstitialListener receives the load result; isInterstitialIdle starts true,
                // so the first loaded ad can show.
                this.interstitialAd = new InterstitialAd(AdController.getCurrentActivity(), this.interstitialPlacementId);
                InterstitialAd.InterstitialLoadAdConfig loadAdConfig =
                        this.interstitialAd.buildLoadAdConfig()
                                .withAdListener(interstitialListener)
                                .build();
                this.interstitialAd.loadAd(loadAdConfig);

            }else{
                DebugLogger.logError("facebook ad 竞价初始化");
                AdPlaybackManager.getInstance().prepareAd("facebook");
            }
        } catch (Exception e) {
            DebugLogger.logException(e);
        } catch (Error e){
        }
    }

    //3.Banner 模块初始化等等
    @Override
    public void initBanner(){
        // Only reads the facebookBanner id. No package check applies and no view is made here,
        // because showBanner builds and loads it later. A non-empty id makes later calls return at
        // once.
        super.initBanner();
        //检查配置文件是否存在，如果己存在，则不再加载
        if (!"".equals(this.bannerPlacementId)) {
            return;
        }

        this.bannerPlacementId = AdConfig.getConfigValue("facebookBanner", "");
        DebugLogger.logVerbose("Facebook 横幅开始初始化 :" + this.bannerPlacementId);

        if ("".equals(this.bannerPlacementId)) {
            DebugLogger.logVerbose("[InitBanner]Facebook 插屏没有配置cha.chg");
            //上报本媒体初始化,返回失败
            onInitFinished(AdGroup.AdType.Banner, false);
            return;
        }
    }

    /**
     * Builds the AdView and its load config once, while bannerAdView is null. It does not load:
     * loading happens when message 2 reaches loadBanner. onDestroy clears the view, so the next
     * showBanner rebuilds it.
     */
    private void createBannerView(){
        try{
            if(bannerAdView==null){
                this.bannerAdView = new AdView(AdController.getCurrentActivity(), bannerPlacementId, AdSize.BANNER_HEIGHT_50);

                this.bannerLoadConfig = this.bannerAdView.buildLoadAdConfig().withAdListener(new com.facebook.ads.AdListener() {
                    // Reports the failure and the load error. If AdController.bannerShowing is
                    // set, it passes AdApi.curBannerPosition to AdApi.showAd and clears the flag.
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        try {
                            DebugLogger.logVerbose(FacebookChannel.this.getChannelType().GetName() + " Banner onError : "
                                    + ad.getPlacementId() + " , " + adError.getErrorCode() + " , " + adError.getErrorMessage());
                            FacebookChannel.this.onLoadFailed(AdType.Banner,adError.getErrorMessage());
                            AdGroup.AdType _type = AdGroup.AdType.Banner;
                            FacebookChannel.this.reportLoadError(_type,  "facebook", adError.getErrorCode() );
                            if(AdController.bannerShowing)
                            {
                                AdApi.showAd(AdApi.curBannerPosition);
                                AdController.bannerShowing = false;
                            }
                        } catch (Exception e) {
                            DebugLogger.logException(e);
                        }
                    }

                    // Reports complete, show and success, then adds the view to the shared
                    // container at 320 by 50 density-independent pixels. At density 2.0 that is
                    // 640 by 100 pixels, with gravity taken from the stored banner position.
                    @Override
                    public void onAdLoaded(Ad ad) {
                        DebugLogger.logVerbose(FacebookChannel.this.getChannelType().GetName() + " Banner onAdLoaded : " + ad.getPlacementId());
                        AdGroup.AdType _type = AdGroup.AdType.Banner;
                        FacebookChannel.this.onComplete(_type, "facebook");
                        FacebookChannel.this.reportShow(_type, "facebook");
                        FacebookChannel.this.onShowSuccess(_type);

                        Activity act = AdController.getCurrentActivity();
                        float density = act.getResources().getDisplayMetrics().density;
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (320 * density), (int) (50 * density));
                        params.gravity = FacebookChannel.this.getBannerGravity(AdApi.curBannerPosition);
                        AdChannel.getAdContainer().addView(bannerAdView, params);
                    }

                    // Clicks are reported; impressions below are only logged.
                    @Override
                    public void onAdClicked(Ad ad) {
                        FacebookChannel.this.reportClick(AdGroup.AdType.Banner, "facebook");
                        DebugLogger.logVerbose(FacebookChannel.this.getChannelType().GetName() + " Banner onAdClicked : " + ad.getPlacementId());
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        DebugLogger.logVerbose(FacebookChannel.this.getChannelType().GetName() + " Banner onLoggingImpression : " + ad.getPlacementId());
                    }
                }).build();
            }
        }catch (Exception ex){
            DebugLogger.logException(ex);
        } catch (Error er){
        }

    }

    /**
     * Calls within two seconds of an accepted call return at once. The guard is set here and a
     * background thread clears it after 2000 ms, so a call at 1.5 s is dropped and one at 2.5 s
     * proceeds.
     */
    @Override
    public void showAd(int position){
        super.showAd(position);
        if (interstitialShowGuard)
            return;

        interstitialShowGuard = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    interstitialShowGuard = false;
                } catch (Exception e) {
                    DebugLogger.logException(e);
                }
            }
        }.start();

        if(this.isInterstitialPriceRanked == false){
            try {
                DebugLogger.logError("" + isInterstitialIdle);
                // Shows only when no interstitial is on screen and the ad exists and is loaded;
                // otherwise this path does nothing.
                if (isInterstitialIdle && interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
           }
            }catch (Exception ex){
                DebugLogger.logException(ex);
            }
        }else{
            // Price-ranked interstitials are played by AdPlaybackManager instead.
            AdPlaybackManager.getInstance().playAd();
        }
    }

    /**
     * Same two-second guard as showAd, except that a dropped call, or a missing or unloaded ad,
     * also hides the video loading indicator through AdController.hideLoading.
     */
    @Override
    public void showVideo(int position){
        super.showVideo(position);
        if (rewardedVideoShowGuard) {
            AdController.hideLoading(ChannelType.facebook, AdGroup.AdType.Video);
            return;
        }

        rewardedVideoShowGuard = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    rewardedVideoShowGuard = false;
                } catch (Exception e) {
                    DebugLogger.logException(e);
                }
            }
        }.start();

        if(this.isRewardedVideoPriceRanked == false){
            if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
                try{
                    rewardedVideoAd.show();
                }catch (Exception ex){
                    DebugLogger.logException(ex);
                }
            } else {
                AdController.hideLoading(ChannelType.facebook, AdGroup.AdType.Video);
            }
        }else{
            AdPlaybackManager.getInstance().playVideo();
        }
    }
    /**
     * Stores the position for the banner listener, builds the view if needed and queues message 2
     * after 10 ms, so loadBanner runs on the main looper after the quota check.
     */
    @Override
    public void showBanner(int position){
        super.showBanner(position);
        AdApi.curBannerPosition = position;
        createBannerView();
        getHandler().sendEmptyMessageDelayed(2, 10);
    }

    /**
     * Destroys and clears the banner view so a later showBanner starts with a fresh one.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        if(bannerAdView!=null){
            bannerAdView.destroy();
            bannerAdView = null;
        }
    }

    /**
     * Empty until initAd reads the config. A non-empty value marks the interstitial as initialized
     * and is required by checkReady.
     */
    String interstitialPlacementId = "";
    private InterstitialAd interstitialAd;
    /**
     * Set by showAd and cleared two seconds later by a background thread.
     */
    private boolean interstitialShowGuard = false;
    /**
     * Set by showVideo and cleared two seconds later by a background thread.
     */
    private boolean rewardedVideoShowGuard = false;

    private RewardedVideoAd rewardedVideoAd;
    private String rewardedVideoPlacementId = "";
    /**
     * Set when AdPriceRankCache returns ranks for the type; from then on, loading, playing and
     * readiness go through AdPlaybackManager.
     */
    public boolean isInterstitialPriceRanked = false;
    public boolean isRewardedVideoPriceRanked = false;
    /**
     * Set by onRewardedVideoCompleted, then read and reset when the video closes to choose between
     * success and skip.
     */
    private boolean rewardGranted = false;

    com.facebook.ads.RewardedVideoAdListener rewardedVideoListener = new com.facebook.ads.RewardedVideoAdListener() {
        // No fill goes to onLoadRetry, and any other code goes to onLoadFailed as its decimal
        // string; both cases are also reported as load errors.
        @Override
        public void onError(Ad ad, AdError adError) {
            try {
                DebugLogger.logVerbose("onError:" + adError.getErrorMessage());
                AdGroup.AdType _type = AdGroup.AdType.Video;

                if (AdError.NO_FILL.getErrorCode() == adError.getErrorCode()) {
                    FacebookChannel.this.onLoadRetry(_type);
                } else {
                    FacebookChannel.this.onLoadFailed(_type, "" + adError.getErrorCode());
                }

                FacebookChannel.this.reportLoadError(_type,  "facebook", adError.getErrorCode() );

                // 连续加载失败3次后不再重试
                AdStatus adStatus = FacebookChannel.this.getStatus(_type);
                // While the status fail count is 0, 1 or 2, message 6 is queued for 60 s later;
                // from 3 on, no reload is scheduled here.
                if (adStatus.failCount < 3) {
                    FacebookChannel.this.getHandler().sendEmptyMessageDelayed(
                            6,
                            60000);
                }

                // Error code 2001 also sends callback 0 with this channel's videoPosition through
                // AdApi.
                if (adError.getErrorCode()==2001) {
                    AdApi.sendAdCallBack(0,FacebookChannel.this.videoPosition);
                }
            } catch (Exception e) {
                DebugLogger.logException(e);
            }
        }

        // A load only counts as complete; the show is reported when the impression is logged.
        @Override
        public void onAdLoaded(Ad ad) {
            DebugLogger.logVerbose("onAdLoaded:" + ad.getPlacementId());
            AdGroup.AdType _type = AdGroup.AdType.Video;
            FacebookChannel.this.onComplete(_type, "facebook");
        }

        @Override
        public void onAdClicked(Ad ad) {
            DebugLogger.logVerbose("onAdClicked:" + ad.getPlacementId());
            FacebookChannel.this.reportClick(AdGroup.AdType.Video, "facebook");
        }

        // The impression, not onAdLoaded, marks the video as opened and reports the show.
        @Override
        public void onLoggingImpression(Ad ad) {
            DebugLogger.logVerbose("onInterstitialDisplayed:" + ad.getPlacementId());
            AdGroup.AdType _type = AdGroup.AdType.Video;
            FacebookChannel.this.onAdOpened(_type);
            FacebookChannel.this.reportShow(_type, "facebook");
        }

        @Override
        public void onRewardedVideoCompleted() {

            FacebookChannel.this.rewardGranted = true;
        }

        // With the reward flag set, the dialog is dismissed and success reported; otherwise the
        // view counts as skipped. The flag is reset so the next video starts false, and message 4
        // reloads after 3 s without the channel check.
        @Override
        public void onRewardedVideoClosed() {
            AdGroup.AdType _type = AdGroup.AdType.Video;
            FacebookChannel.this.onPlayFinished(_type);
            if(FacebookChannel.this.rewardGranted)
            {
                FacebookChannel.this.dismissDialog(_type, "facebook");
                FacebookChannel.this.onShowSuccess(_type);
            }
            else
            {
                FacebookChannel.this.onShowSkipped(_type);
            }
            FacebookChannel.this.rewardGranted = false;
            FacebookChannel.this.getHandler().sendEmptyMessageDelayed(
                    4,
                    3000);
        }
    };

    /**
     * False from onInterstitialDisplayed until onInterstitialDismissed; showAd and checkReady
     * refuse the interstitial while it is false.
     */
    private boolean isInterstitialIdle = true;
    InterstitialAdListener interstitialListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            isInterstitialIdle = false;
            DebugLogger.logVerbose("onInterstitialDisplayed:" + ad.getPlacementId());
            AdGroup.AdType _type = AdGroup.AdType.AD;
            FacebookChannel.this.onAdOpened(_type);
            FacebookChannel.this.reportShow(_type, "facebook");
        }

        // Marks the slot free, reports success and finish, then queues message 1 so a reload is
        // tried 3 s later.
        @Override
        public void onInterstitialDismissed(Ad ad) {
            DebugLogger.logVerbose("onInterstitialDismissed:" + ad.getPlacementId());
            isInterstitialIdle = true;
            AdGroup.AdType _type = AdGroup.AdType.AD;
            FacebookChannel.this.onShowSuccess(_type);
            FacebookChannel.this.onPlayFinished(_type);
            FacebookChannel.this.getHandler().sendEmptyMessageDelayed(
                    1,
                    3000);
        }

        // Mirrors the video error handling without the 2001 branch, retrying through message 1
        // after 60 s while the fail count is below 3.
        @Override
        public void onError(Ad ad, AdError adError) {
            try {
                DebugLogger.logVerbose("onError:" + ad.getPlacementId() + " , "
                        + adError.getErrorCode() + " , " + adError.getErrorMessage());

                AdGroup.AdType _type = AdGroup.AdType.AD;
                if (AdError.NO_FILL.getErrorCode() == adError.getErrorCode()) {
                    FacebookChannel.this.onLoadRetry(_type);
                } else {
                    FacebookChannel.this.onLoadFailed(_type, "" + adError.getErrorCode());
                }

                FacebookChannel.this.reportLoadError(_type, "facebook", adError.getErrorCode());

                // 连续加载失败3次后不再重试
                AdStatus adStatus = FacebookChannel.this.getStatus(_type);
                if (adStatus.failCount < 3) {
                    FacebookChannel.this.getHandler().sendEmptyMessageDelayed(
                            1,
                            60000);
                }
            } catch (Exception e) {
                DebugLogger.logException(e);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            DebugLogger.logVerbose("onAdLoaded:" + ad.getPlacementId());
            FacebookChannel.this.onComplete(AdGroup.AdType.AD, "facebook");
        }

        @Override
        public void onAdClicked(Ad ad) {
            DebugLogger.logVerbose("onAdClicked:" + ad.getPlacementId());
            FacebookChannel.this.reportClick(AdGroup.AdType.AD, "facebook");
        }

        // Impressions are only logged; the show is reported in onInterstitialDisplayed.
        @Override
        public void onLoggingImpression(Ad ad) {
            DebugLogger.logVerbose("onLoggingImpression:" + ad.getPlacementId());
        }
    };

    /**
     * Reloads the existing interstitial only when ChannelManager lists no AD channels; otherwise
     * it checks again in 10 s through message 1. If the check throws, it reloads directly. With no
     * ad object, nothing loads.
     */
    private void loadInterstitial(){
        try {
            if (com.tencent.ads.channeltype.ChannelManager.channelsByType.get(AdGroup.AdType.AD).size() == 0) {
                if(interstitialAd != null)
                    interstitialAd.loadAd();
            } else {
                this.getHandler().sendEmptyMessageDelayed(1, 10000);
            }
        }catch (Exception ex){
            DebugLogger.logException(ex);
            if(interstitialAd != null)
                interstitialAd.loadAd();
        }catch (Error er){
        }
    }

    /**
     * When isPlayFinished is true, the registered-channel check is skipped and the load happens
     * at once. Message 4 passes true after a video is closed, and message 6 passes false.
     */
    private void loadRewardedVideo(boolean isPlayFinished){
        try {
            if (isPlayFinished == false) {
                // Same channel check as loadInterstitial, polling every 10 s through message 6
                // while the Video list is non-empty.
                if (com.tencent.ads.channeltype.ChannelManager.channelsByType.get(AdGroup.AdType.Video).size() == 0) {
                    if(rewardedVideoAd != null)
                        rewardedVideoAd.loadAd();
                } else {
                    this.getHandler().sendEmptyMessageDelayed(6, 10000);
                }
            }else {
                if (rewardedVideoAd != null)
                    rewardedVideoAd.loadAd();
            }

        }catch (Exception ex){
            // Any exception during the check falls back to reloading the existing video ad, if
            // there is one.
            ex.printStackTrace();
            if (rewardedVideoAd != null)
                rewardedVideoAd.loadAd();
        }catch (Error er){
        }
    }

    /**
     * Empty until initBanner reads facebookBanner; checkReady treats a non-empty id alone as
     * Banner ready.
     */
    private String bannerPlacementId = "";
    private AdView bannerAdView;
    private Handler handler;
    /**
     * Built in createBannerView with the banner listener and reused by each loadBanner call.
     */
    AdView.AdViewLoadConfig bannerLoadConfig;

    /**
     * Requires createBannerView to have run, since it loads bannerAdView with bannerLoadConfig;
     * showBanner builds first and then posts message 2.
     */
    private void loadBanner(){
        try {
            bannerAdView.loadAd(bannerLoadConfig);
        }catch (Exception ex){
            DebugLogger.logException(ex);
        } catch (Error er){

        }
    }
    /**
     * Lazily builds one main-looper handler that drives every delayed step of this channel by
     * message code. 1 reloads the interstitial and 2 loads the banner. 4 reloads the video without
     * the channel check, while 6 reloads it with the check. 7 and 8 rerun initVideo and initAd.
     * The reload codes act only while toolbiz.AdController reports show quota left for that type.
     */
    private Handler getHandler(){
        if(handler == null)
        {
            // Bound to the main looper, so queued loads run on the UI thread whichever thread
            // posted them.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            if (com.tencent.ads.toolbiz.AdController.getInstance().hasShowQuota(ChannelType.facebook, AdGroup.AdType.AD))
                                loadInterstitial();
                            break;
                        case 8:
                            initAd();
                            break;

                        case 7:
                            initVideo();
                            break;
                        case 6:
                            if (com.tencent.ads.toolbiz.AdController.getInstance().hasShowQuota(ChannelType.facebook, AdGroup.AdType.Video))
                                loadRewardedVideo(false);
                            break;
                        case 4:
                            if (com.tencent.ads.toolbiz.AdController.getInstance().hasShowQuota(ChannelType.facebook, AdGroup.AdType.Video))
                                loadRewardedVideo(true);
                            break;
                        case 2:
                            if (com.tencent.ads.toolbiz.AdController.getInstance().hasShowQuota(ChannelType.facebook, AdType.Banner))
                                loadBanner();
                            break;
                    }
                    // The base dispatch still runs after the switch, so message callbacks and
                    // handleMessage behave as usual.
                    super.dispatchMessage(msg);
                }
            };
        }
        return handler;
    }

  @Override
  public ChannelType getChannelType() {
        return ChannelType.facebook;
    }

  /**
   * Video and AD need one of the checked packages installed; Banner is always supported; any other
   * type is not.
   */
  @Override
  public boolean checkSupported(AdType _type) {

    switch (_type){
      case Video:
      case AD:
        if(this.isFacebookInstalled == false)
          return false;
        return true;
      case Banner:
        return true;
      default:
        return false;
    }
  }

  /**
   * For types that are not price-ranked, readiness needs a stored id, retries not exceeded and a
   * loaded ad; ranked types defer to AdPlaybackManager.canPlay.
   */
  @Override
  public boolean checkReady(AdType _type) {
        switch (_type){
            case Video:
                if (this.isRewardedVideoPriceRanked == false) {
                    if ("".equals(this.rewardedVideoPlacementId) == false &&
                            !isRetryExceeded(_type) &&
                            rewardedVideoAd != null &&
                            rewardedVideoAd.isAdLoaded())
                        return true;
                    return false;
                }else{
                    return AdPlaybackManager.getInstance().canPlay(_type, "facebook");
                }
            case AD:
                if (this.isInterstitialPriceRanked == false) {
                    if (this.isInterstitialIdle &&
                            "".equals(this.interstitialPlacementId) == false &&
                            !isRetryExceeded(_type) &&
                            interstitialAd != null &&
                            interstitialAd.isAdLoaded()){
                        // An invalidated interstitial is reported as not ready and message 1 is
                        // sent at once, so the reload still passes the quota and channel checks.
                        if(interstitialAd.isAdInvalidated()){
                            this.getHandler().sendEmptyMessage(1);
                            return false;
                        }
                        return true;
                    }

                    return false;
                }else{
                    return AdPlaybackManager.getInstance().canPlay(_type, "facebook");
                }
            case Banner:
                // A banner counts as ready once its id is configured; whether a view has loaded is
                // not checked.
                return "".equals(bannerPlacementId) == false;
            default:
                return false;
        }
  }

  /**
   * This and each following override down to dismissDialog pass their arguments unchanged to
   * AdChannel.
   */
  @Override
  public void reportClick(AdType _type, String adName){
        super.reportClick(_type, adName);
    }

  @Override
  public void onInitFinished(AdType _type, boolean _isSuccess) {
        super.onInitFinished(_type, _isSuccess);
    }

  @Override
  public void onShowSuccess(AdType _type) {
        super.onShowSuccess(_type);
    }

  @Override
  public void onPlayFinished(AdType _type) {
        super.onPlayFinished(_type);
    }

  @Override
  public void onAdOpened(AdType _type) {
        super.onAdOpened(_type);
    }

  @Override
  public void onShowSkipped(AdType _type) {

        super.onShowSkipped(_type);
    }

  @Override
  public void reportShow(AdType _type, String adName){
        super.reportShow(_type, adName);
    }

  @Override
  public void onComplete(AdType _type, String adName) {
        super.onComplete(_type, adName);
    }

  @Override
  public void onLoadFailed(AdType _type, String errorCode) {
        super.onLoadFailed(_type, errorCode);
    }

  @Override
  public void reportLoadError(AdType _type, String adName, int errorCode) {
        super.reportLoadError(_type, adName, errorCode);
    }

  @Override
  public void dismissDialog(AdType _type, String adName){
        super.dismissDialog(_type, adName);
    }

}
