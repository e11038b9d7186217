/*
 * Adapts the IronSource SDK to the AdChannel base class for interstitials (AD) and rewarded videos
 * (Video). initAd and initVideo each check the show quota and read the app key from configuration
 * into the shared appKey field on first use. Each then starts the SDK for one ad unit and
 * registers a listener that forwards SDK events to base-class hooks such as onComplete,
 * onLoadFailed, onAdOpened, onShowSuccess and onPlayFinished. Interstitial reloads go through a
 * main-looper Handler: message 1 retries loading after a close or failure, and message 3 reruns
 * initAd. showAd and showVideo only show what the SDK reports as ready, and checkReady also needs
 * a non-empty key, so the matching init method has to run first.
 */
package com.tencent.ads.channeltype.ironsource;

import app.ads.ui.DebugLogger;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.tencent.ads.channeltype.AdChannel;
import com.tencent.ads.channeltype.ChannelManager;
import com.tencent.ads.channeltype.ChannelType;
import com.tencent.ads.models.AdGroup;
import com.tencent.ads.toolbiz.AdController;
import com.tencent.ads.util.AdConfig;

public class IronSourceChannel extends AdChannel {
    /**
     * Single shared channel, created lazily by getInstance; the private constructor makes all
     * callers share one appKey and one handler.
     */
    private static IronSourceChannel instance = null;

    /**
     * Empty until initAd or initVideo reads the "ironsource" config value; both ad types share
     * this key, and the empty string means not configured.
     */
    private String appKey = "";
    /**
     * Created on first use by getHandler, not in the constructor.
     */
    private Handler handler;

    private IronSourceChannel() {
        handler = null;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static IronSourceChannel getInstance() {
        if (instance == null) {
            instance = new IronSourceChannel();

        }
        return instance;
    }

    @Override
    public void initVideo() {
        super.initVideo();
        try {
            // When the Video quota is used up, init is reported as finished with false and the SDK
            // is not started for rewarded video.
            boolean hasQuota = AdController.getInstance().hasShowQuota(ChannelType.ironsource, AdGroup.AdType.Video);
            if (!hasQuota) {
                DebugLogger.logVerbose("IronSourceVideo根据配置，无需初始化");
                onInitFinished(AdGroup.AdType.Video, false);
                return;
            }
            // The key is read from configuration only while it is still empty, so whichever of
            // initVideo and initAd runs first loads it for both.
            if ("".equals(appKey)) {
                appKey = AdConfig.getConfigValue("ironsource", "");
            }
            if ("".equals(appKey)) {
                DebugLogger.logVerbose("[InitAd]IronSource 视频没有配置cha.chg");
                onInitFinished(AdGroup.AdType.Video, false);
                return;
            }
            // Starts the SDK for the rewarded-video unit only, with the current activity; if this
            // throws, the catch below logs it and the listener is never set.
            IronSource.init(app.ads.ui.AdController.getCurrentActivity(), appKey,IronSource.AD_UNIT.REWARDED_VIDEO);

            IronSource.setRewardedVideoListener(new RewardedVideoListener() {
                /**
                 * Called when the user should be rewarded.
                 */
                @Override
                public void onRewardedVideoAdRewarded(Placement placement) {
                    Log.i("Logger", "onRewardedVideoAdRewarded");
                    // A video counts as successfully shown only when the reward is granted, not
                    // when it opens or closes.
                    onShowSuccess(AdGroup.AdType.Video);
                    dismissDialog(AdGroup.AdType.Video,"ironsource");
                }

                /**
                 * Invoked when the RewardedVideo ad view has opened.
                 */
                @Override
                public void onRewardedVideoAdOpened() {
                    Log.i("Logger", "onRewardedVideoAdOpened");
                    onAdOpened(AdGroup.AdType.Video);
                    reportShow(AdGroup.AdType.Video, "ironsource");
                }

                /**
                 * Invoked when the RewardedVideo ad view is closed.
                 */
                @Override
                public void onRewardedVideoAdClosed() {
                    Log.i("Logger", "onRewardedVideoAdClosed");
                    // Closing ends playback for the base class whether or not a reward was
                    // granted.
                    onPlayFinished(AdGroup.AdType.Video);

                }

                /**
                 * Invoked when there is a change in the ad availability status.
                 */
                @Override
                public void onRewardedVideoAvailabilityChanged(boolean available) {
                    // Availability changes are only logged; readiness is polled through
                    // isRewardedVideoAvailable in checkReady and showVideo.
                    Log.i("Logger", "onRewardedVideoAvailabilityChanged" + available);
                }

                /**
                 * Invoked when the video ad starts playing.
                 */
                @Override
                public void onRewardedVideoAdStarted() {
                    Log.i("Logger", "onRewardedVideoAdStarted");
                    // The show was already reported when the ad view opened.
                    onAdOpened(AdGroup.AdType.Video);
                }

                /**
                 * Invoked when the video ad finishes playing.
                 */
                @Override
                public void onRewardedVideoAdEnded() {
                    Log.i("Logger", "onRewardedVideoAdEnded");
                }

                /**
                 * Invoked when the video ad is clicked.
                 */
                @Override
                public void onRewardedVideoAdClicked(Placement placement) {
                    Log.i("Logger", "onRewardedVideoAdClicked");
                    reportClick(AdGroup.AdType.Video, "ironsource");

                }

                /**
                 * Invoked when showing a rewarded video has failed.
                 */
                @Override
                public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                    Log.i("Logger", "onRewardedVideoAdShowFailed");
                    // A failed show goes through the same hook as a failed load, with the SDK
                    // error's string form as the reason.
                    onLoadFailed(AdGroup.AdType.Video, ironSourceError + "");
                }
            });
        } catch (Exception ex) {
            // Any exception from config, init or listener setup is logged and init stops there
            // without calling onInitFinished.
            DebugLogger.logException(ex);
        } catch (Error e) {
        }
    }

    @Override
    public void initAd() {
        super.initAd();
        try {
            // Without AD quota the SDK is not started; instead a background thread, started from
            // the UI thread, waits 20 seconds and then reports AD as complete.
            boolean hasQuota = AdController.getInstance().hasShowQuota(ChannelType.ironsource, AdGroup.AdType.AD);
            if (!hasQuota) {
                DebugLogger.logVerbose("IronSourceAD根据配置，无需初始化");
                app.ads.ui.AdController.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    // The sleep runs on the new thread, so the UI thread is not
                                    // blocked for the 20000 ms.
                                    sleep(20000);
                                    onComplete(AdGroup.AdType.AD, "ironsource");
                                } catch (Exception ex) {
                                    DebugLogger.logException(ex);
                                }
                            }
                        }.start();
                    }
                });
                return;
            }
            if ("".equals(appKey)) {
                appKey = AdConfig.getConfigValue("ironsource", "");
            }
            if ("".equals(appKey)) {
                DebugLogger.logVerbose("[InitAd]IronSource 插屏没有配置cha.chg");
                onInitFinished(AdGroup.AdType.AD, false);
                return;
            }


            // Starts the SDK for the interstitial unit; the listener below is set before the first
            // loadInterstitial call at the end, so it receives that load's ready or failed
            // callback.
            IronSource.init(app.ads.ui.AdController.getCurrentActivity(), appKey,IronSource.AD_UNIT.INTERSTITIAL);

            IronSource.setInterstitialListener(new InterstitialListener() {
                /**
                 * Invoked when the Interstitial Ad is ready to be shown.
                 */
                @Override
                public void onInterstitialAdReady() {
                    Log.i("Logger", "onInterstitialAdReady");
                    // Each successful load, including reloads started from the handler, is
                    // reported as complete.
                    onComplete(AdGroup.AdType.AD,"ironsource");
                }

                /**
                 * Invoked when loading the Interstitial Ad has failed.
                 */
                @Override
                public void onInterstitialAdLoadFailed(IronSourceError error) {
                    Log.i("Logger", "onInterstitialAdLoadFailed");
                    onLoadFailed(AdGroup.AdType.AD, error + "");
                    // Reads the fail count after onLoadFailed has run. With a count of 0, 1 or 2
                    // another load is scheduled through message 1 one minute later, and at exactly
                    // 2 ChannelManager.prepare() is also called; at 3 or more no retry is
                    // scheduled from here.
                    final AdStatus status = getStatus(AdGroup.AdType.AD);
                    if (status.failCount < 3) {
                        // 60 * 1000 ms is one minute; message 1 reloads only if quota still
                        // remains when it is delivered.
                        getHandler().sendEmptyMessageDelayed(1, 60 * 1000);
                    }
                    if (status.failCount == 2) {
                        ChannelManager.prepare();
                    }
                }

                /**
                 * Invoked when the Interstitial Ad Unit is opened
                 */
                @Override
                public void onInterstitialAdOpened() {
                    Log.i("Logger", "onInterstitialAdOpened");
                    onAdOpened(AdGroup.AdType.AD);
                    reportShow(AdGroup.AdType.AD, "ironsource");
                }

                /**
                 * Invoked when the ad is closed.
                 */
                @Override
                public void onInterstitialAdClosed() {
                    Log.i("Logger", "onInterstitialAdClosed");
                    // Message 1 is sent at once so the next interstitial starts loading right
                    // after this one closes, subject to quota.
                    getHandler().sendEmptyMessage(1);
                    // For interstitials success is counted on close, not in
                    // onInterstitialAdShowSucceeded.
                    onShowSuccess(AdGroup.AdType.AD);
                    onPlayFinished(AdGroup.AdType.AD);
                }

                /**
                 * Invoked when the ad was shown successfully.
                 */
                @Override
                public void onInterstitialAdShowSucceeded() {
                    Log.i("Logger", "onInterstitialAdShowSucceeded");
                }

                /**
                 * Invoked when the Interstitial ad failed to show.
                 */
                @Override
                public void onInterstitialAdShowFailed(IronSourceError error) {
                    Log.i("Logger", "onInterstitialAdShowFailed");
                    onLoadFailed(AdGroup.AdType.AD, error + "");
                    // Show failures follow the same count and retry rules as load failures above.
                    final AdStatus status = getStatus(AdGroup.AdType.AD);
                    if (status.failCount < 3) {
                        getHandler().sendEmptyMessageDelayed(1, 60 * 1000);
                    }
                    if (status.failCount == 2) {
                        ChannelManager.prepare();
                    }
                }

                /**
                 * Invoked when the interstitial ad is clicked.
                 */
                @Override
                public void onInterstitialAdClicked() {
                    Log.i("Logger", "onInterstitialAdClicked");
                    reportClick(AdGroup.AdType.AD, "ironsource");
                }
            });
            // Starts the first load; later loads come from the handler via
            // loadInterstitialIfNeeded.
            IronSource.loadInterstitial();
        } catch (Exception ex) {
            DebugLogger.logException(ex);
        } catch (Error e) {
        }
    }

    /**
     * Loads a new interstitial only while the AD list in ChannelManager.channelsByType is empty;
     * otherwise it resends message 1 after 10 seconds, so the check repeats until the list empties
     * or the quota runs out.
     */
    private void loadInterstitialIfNeeded() {
        try {
            if (ChannelManager.channelsByType.get(AdGroup.AdType.AD).size() == 0) {
                if (appKey != null) {
                    IronSource.loadInterstitial();
                }
            } else {
                getHandler().sendEmptyMessageDelayed(1, 10 * 1000);
            }
        } catch (Exception e) {
            // If the lookup throws, for example when get returns null for AD, the load is
            // attempted anyway.
            DebugLogger.logException(e);
            if (appKey != null) {
                IronSource.loadInterstitial();
            }
        } catch (Error e) {
        }
    }

    /**
     * The handler is bound to the main looper, so its messages run on the main thread whatever
     * thread sent them.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    // The switch runs before super.dispatchMessage, so these actions happen even
                    // though handleMessage is not overridden.
                    switch (msg.what) {
                        case 1:
                            // Quota is checked again at delivery time, because it can be used up
                            // between scheduling and delivery.
                            if (AdController.getInstance().hasShowQuota(ChannelType.ironsource, AdGroup.AdType.AD)) {
                                loadInterstitialIfNeeded();
                            }
                            break;
                        case 3:
                            initAd();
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


    @Override
    public void showAd(int position) {
        super.showAd(position);
        IntegrationHelper.validateIntegration(app.ads.ui.AdController.getCurrentActivity());
        try {
            // If no interstitial is loaded nothing is shown, and unlike showVideo the loading
            // indicator is not hidden here.
            if (IronSource.isInterstitialReady()) {

                IronSource.showInterstitial();
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    @Override
    public void showVideo(int position) {
        super.showVideo(position);
        try {
            if (IronSource.isRewardedVideoAvailable()) {
                IronSource.showRewardedVideo();
            } else {
                DebugLogger.logVerbose("ironsource视频还没有加载成功");
                // Hides the loading indicator for this channel and Video, so the caller is not
                // left waiting when no video is loaded.
                app.ads.ui.AdController.hideLoading(ChannelType.ironsource, AdGroup.AdType.Video);
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
    }


    @Override
    public ChannelType getChannelType() {
        return ChannelType.ironsource;
    }


    // 广告是否已就绪
    @Override
    public boolean checkReady(AdGroup.AdType _type) {
        // Readiness needs both a configured key and the SDK's own ready flag; any type other than
        // AD and Video returns false.
        switch (_type) {
            case AD:

                return !"".equals(appKey)&&IronSource.isInterstitialReady();
            case Video:

                return !"".equals(appKey)&&IronSource.isRewardedVideoAvailable();
        }
        return false;
    }


    // 支持插屏和视频广告
    @Override
    public boolean checkSupported(AdGroup.AdType type) {
        switch (type) {
            case AD:
                return true;
            case Video:
                return true;
            default:
                return false;
        }
    }

}
