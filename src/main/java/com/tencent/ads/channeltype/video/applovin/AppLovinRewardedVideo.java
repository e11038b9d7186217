/*
 * Runs a single AppLovin channel that serves three ad types: interstitial (AD), rewarded video and
 * banner. initAd, initVideo and initBanner each start the SDK once, create their SDK object once,
 * and post numbered messages to a main-looper handler that does the loading. The messages are 1 to
 * load an interstitial, 2 to preload the rewarded ad, 3 to refresh the banner and 4 to create it.
 * SDK callbacks report through the AdChannel base methods, and each hidden interstitial or
 * rewarded ad queues the next load. checkReady combines the base retry limit with SDK readiness.
 */
package com.tencent.ads.channeltype.video.applovin;

import app.ads.ui.AdController;
import app.ads.ui.DebugLogger;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.tencent.ads.channeltype.AdChannel;
import com.tencent.ads.channeltype.ChannelType;
import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.ads.util.AdConfig;

import java.util.Map;

public class AppLovinRewardedVideo extends AdChannel {
    /**
     * Created on the first getInstance call, and the private constructor leaves getInstance as the
     * only way to get an instance.
     */
    private static AppLovinRewardedVideo instance = null;

    private AppLovinRewardedVideo() {

    }

    private Handler handler = null;

    /**
     * Each known message id calls its loader and then super.dispatchMessage. Any other id reaches
     * only super.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            loadInterstitial();
                            break;
                        case 2:
                            preloadRewarded();
                            break;
                        case 3:
                            refreshBanner();
                            break;
                        case 4:
                            createBanner();
                            break;
                    }
                    super.dispatchMessage(msg);
                }
            };
        }
        return handler;
    }

    @Override
    public boolean checkReady(AdType adType) {
        switch (adType) {
            case AD:
                if (!isRetryExceeded(adType) && interstitialDialog != null && interstitialDialog.isAdReadyToDisplay()) {
                    return true;
                }
                return false;
            case Video:
                if (!isRetryExceeded(adType) && rewardedInterstitial != null && rewardedInterstitial.isAdReadyToDisplay()) {
                    return true;
                }
                return false;
            case Banner:
                return !isRetryExceeded(adType);
            default:
                return false;
        }
    }

    @Override
    public boolean checkSupported(AdType adType) {
        switch (adType) {
            case AD:
                return true;
            case Video:
                return true;
            case Banner:
                return true;
        }

        return false;
    }

    @Override
    public ChannelType getChannelType() {
        return ChannelType.applovin;
    }


    public static AppLovinRewardedVideo getInstance() {
        if (instance == null) {
            instance = new AppLovinRewardedVideo();
        }
        return instance;
    }

    private boolean sdkInitialized = false;

    /**
     * The flag is set before the SDK calls, so any later call does nothing even while the first
     * initialization is still pending. The mediation provider is set before initializeSdk, and the
     * completion callback only logs.
     */
    private void initSdk() {
        if (!sdkInitialized) {
            sdkInitialized = true;

            DebugLogger.logError("context" + AdController.getCurrentActivity());
            AppLovinSdk.getInstance(AdController.getCurrentActivity()).setMediationProvider("max");

            // Initialize the SDK.
            AppLovinSdk.initializeSdk(AdController.getCurrentActivity(), new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                    DebugLogger.logError("onSdkInitialized" + appLovinSdkConfiguration);
                }
            });
            DebugLogger.logError("context" + AdController.getCurrentActivity());

        }
    }

    @Override
    public void initAd() {
        super.initAd();

        initSdk();
        // Returns after initSdk once the dialog exists, so its listeners are registered only once.
        if (interstitialDialog != null) {
            return;
        }

        interstitialDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(AdController.getCurrentActivity()), AdController.getCurrentActivity());

        // The first interstitial load is posted as message 1, and its result arrives through the
        // load listener in loadInterstitial, not through the listeners below.
        getHandler().sendEmptyMessage(1);


        interstitialDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                // adType is the shared field, which only ever holds AD because showAd is its only
                // writer.
                onAdOpened(adType);
                reportShow(adType, "applovin");

            }

            @Override
            public void adHidden(AppLovinAd ad) {

                // Each hide queues the next interstitial load at once and reports both success and
                // play finished, with no check of how the ad ended.
                getHandler().sendEmptyMessage(1);
                onShowSuccess(adType);
                onPlayFinished(adType);

            }
        });

        interstitialDialog.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd ad) {

                reportClick(adType, "applovin");
            }
        });

        interstitialDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd ad) {

            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {

            }
        });

    }

    private void loadInterstitial() {
        // A received ad is stored in loadedAd for showAd to render. A failure is only reported,
        // because nothing here queues a retry.
        AppLovinSdk.getInstance(AdController.getCurrentActivity()).getAdService().loadNextAd(
                AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        loadedAd = appLovinAd;
                        onComplete(adType, "applovin");
                    }

                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        onLoadFailed(adType, errorCode + "");
                    }
                });
    }

    AppLovinInterstitialAdDialog interstitialDialog;
    private AppLovinAd loadedAd;

    private AdType adType = AdType.AD;

    @Override
    public void showAd(int position) {
        super.showAd(position);
        adType = AdType.AD;
        DebugLogger.logError("AppLovin = " + (interstitialDialog != null && interstitialDialog.isAdReadyToDisplay()));
        // When the dialog is missing or not ready, nothing is shown and nothing is reported.
        if (interstitialDialog != null && interstitialDialog.isAdReadyToDisplay()) {

            interstitialDialog.showAndRender(loadedAd);
        }
    }


    AppLovinAdView bannerView;

    @Override
    public void initBanner() {
        super.initBanner();
        initSdk();

        if (bannerView != null) {
            return;
        }
        // Banner creation is posted as message 4 and runs in createBanner.
        getHandler().sendEmptyMessage(4);

    }

    private void createBanner() {
        bannerView =
                new AppLovinAdView(AppLovinAdSize.BANNER, AdController.getCurrentActivity());

        // A received banner ad reports load complete and show success together.
        bannerView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                onComplete(AdType.Banner, "applovin");
                onShowSuccess(AdType.Banner);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                onLoadFailed(AdType.Banner, errorCode + "");
            }
        });
        bannerView.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                reportShow(AdType.Banner, "applovin");
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                DebugLogger.logVerbose(getChannelType().GetName() + "Banner onAdClosed");
            }
        });
        bannerView.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd ad) {
                reportClick(AdType.Banner, "applovin");
            }
        });

        bannerView.loadNextAd();


        Activity activity = AdController.getCurrentActivity();
        float scale = activity.getResources().getDisplayMetrics().density;
        // The 320×50 dp banner is converted to pixels by screen density and truncated by the int
        // cast. For example, a density of 2.0 gives 640×100 px and 1.5 gives 480×75 px.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (320 * scale), (int) (50 * scale));
        // The position comes from config key bannerPos with a default of "9". A non-numeric value
        // makes parseInt throw.
        int position = Integer.parseInt(AdConfig.getConfigValue("bannerPos", "9"));
        lp.gravity = this.getBannerGravity(position);
        AdChannel.getAdContainer().addView(bannerView, lp);

    }

    @Override
    public void showBanner(int position) {
        super.showBanner(position);
        // If the banner is missing, initBanner posts creation (message 4) immediately, while the
        // refresh (message 3) is posted 10 ms later. The handler therefore creates the banner
        // before refreshing it.
        if (bannerView == null) {
            initBanner();
        }

        getHandler().sendEmptyMessageDelayed(3, 10);

    }

    private void refreshBanner() {
        if (bannerView != null) {
            bannerView.loadNextAd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    AppLovinIncentivizedInterstitial rewardedInterstitial;

    private void preloadRewarded() {
        // Requires rewardedInterstitial to be non-null. Message 2 is only posted by initVideo
        // after creating it, by showVideo when it exists, or by callbacks of an ad already shown.
        rewardedInterstitial.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                DebugLogger.logVerbose("adReceived");
                onComplete(AdType.Video, "applovin");

            }

            @Override
            public void failedToReceiveAd(int errorCode) {


                // The count is read before onLoadFailed on the next line runs. For example, a
                // failCount of 2 queues a retry in 60 s, while 3 or more queues none from here.
                AdStatus status = getStatus(AdType.Video);
                if (status.failCount < 3) {
                    getHandler().sendEmptyMessageDelayed(2, 60000L);
                }

                onLoadFailed(AdType.Video, errorCode + "");

            }
        });
    }

    @Override
    public void initVideo() {
        super.initVideo();
        initSdk();

        // Returns once the rewarded object exists, so it is created and first preloaded only once.
        if (rewardedInterstitial != null) {
            return;
        }
        //Initialize the incentivized instance
        rewardedInterstitial = AppLovinIncentivizedInterstitial.create(AdController.getCurrentActivity());

        getHandler().sendEmptyMessage(2);


    }

    @Override
    public void showVideo(int position) {
        super.showVideo(position);
        // When no ad is ready, the loading UI is hidden, a failure is reported and, once the
        // rewarded instance exists, a preload is queued 10 ms later.
        if (rewardedInterstitial == null || !rewardedInterstitial.isAdReadyToDisplay()) {
            DebugLogger.logVerbose("applovin视频还没有加载成功");
            AdController.hideLoading(ChannelType.applovin, AdType.Video);
            onLoadFailed(AdType.Video, "");
            if (rewardedInterstitial != null) {
                getHandler().sendEmptyMessageDelayed(2, 10);
            }
            return;
        }

        // The arguments are the activity, the reward listener, a null playback listener and the
        // display listener. Of the reward callbacks, only over-quota and validation failure call
        // onLoadRetry, and the rest just log.
        rewardedInterstitial.show(AdController.getCurrentActivity(), new AppLovinAdRewardListener() {
            @Override
            public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
                DebugLogger.logError("userRewardVerified");

            }

            @Override
            public void userOverQuota(AppLovinAd ad, Map<String, String> response) {
                DebugLogger.logError("userOverQuota");
                onLoadRetry(AdType.Video);
            }

            @Override
            public void userRewardRejected(AppLovinAd ad, Map<String, String> response) {
                DebugLogger.logError("userRewardRejected");
            }

            @Override
            public void validationRequestFailed(AppLovinAd ad, int responseCode) {
                DebugLogger.logError("validationRequestFailed");
                onLoadRetry(AdType.Video);
            }

            @Override
            public void userDeclinedToViewAd(AppLovinAd ad) {
                DebugLogger.logError("userDeclinedToViewAd");
            }
        }, null,
                new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(AppLovinAd appLovinAd) {
                        DebugLogger.logError("adDisplayed");
                        onAdOpened(AdType.Video);
                        reportShow(AdType.Video, "applovin");
                    }

                    @Override
                    public void adHidden(AppLovinAd appLovinAd) {
                        DebugLogger.logError("adHidden");

                        // On hide, play finished is reported, the next preload is queued at once,
                        // and success and dialog dismissal follow whatever the reward callbacks
                        // said.
                        onPlayFinished(AdType.Video);
                        getHandler().sendEmptyMessage(2);
                        onShowSuccess(AdType.Video);
                        dismissDialog(AdType.Video, "applovin");
                    }
                });
    }

}
