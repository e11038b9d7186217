/*
 * Loads and shows one AdMob rewarded ad for a given ad unit, and reports each load, open, finish,
 * reward and skip result to the AdMob channel singleton. loadVideo stores the unit id, starts
 * Mobile Ads initialization without waiting for it, and requests an ad unless one is already held.
 * A failed load queues message 2 on a main-looper handler for one minute later, and a dismissal
 * queues it at once. The handler checks the show quota, and retryLoad then reloads only once no
 * Video channels are registered, otherwise polling again. The reward listener sets rewardEarned
 * during playback, and dismissal reads that flag to choose between success and skip.
 */
package com.tencent.ads.channeltype.video.admob;

import app.ads.ui.AdController;
import app.ads.ui.DebugLogger;
import app.talretor.FbAdLogger;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.tencent.ads.channeltype.ChannelManager;
import com.tencent.ads.channeltype.ChannelType;
import com.tencent.ads.channeltype.admob.AdMobChannel;
import com.tencent.ads.models.AdCallbackAdapter;
import com.tencent.ads.models.AdGroup.AdType;

public class AdmobRewardedVideo extends AdCallbackAdapter {
    /**
     * Holds the ad from onAdLoaded until it is dismissed or fails to show. Null means nothing is
     * loaded, and requestAd and retryLoad check it before loading.
     */
    private RewardedAd rewardedAd;
    /**
     * rewardEarned is set only by the reward listener, and dismissal consumes it and resets it.
     */
    private boolean retryPending = false, rewardEarned = false;
    /**
     * Kept so that logs and later retries reuse the unit id that loadVideo received.
     */
    private String adUnitId = "";

    @Override
    public void loadVideo(String unitId) {
        adUnitId = unitId;
        try {
            DebugLogger.logVerbose("OnlineAdmobVideo 视频开始初始化 :" + adUnitId);
            // The completion listener is empty and the request goes out straight away, so loading
            // does not wait for initialization to finish.
            MobileAds.initialize(AdController.getCurrentActivity(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });
            requestAd(adUnitId);
        } catch (Exception e) {
            // An Exception from initialization or the request is only logged, and an Error is
            // dropped without logging.
            DebugLogger.logException(e);
        } catch (Error e) {

        }

    }

    private void requestAd(String unitId) {
        // A held ad blocks a new request, so calling loadVideo again never replaces a ready ad.
        if (rewardedAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(AdController.getCurrentActivity(), unitId, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    DebugLogger.logVerbose(("RewardedAd : onAdFailedToLoad : " + loadAdError.getCode()) + (loadAdError.getMessage()));
                    rewardedAd = null;
                    adReady = false;
                    // The numeric error code goes to the rank logger and onLoadFailed as a string,
                    // and to reportLoadError as an int.
                    FbAdLogger.logRankInitFailVideo("admob", adUnitId, loadAdError.getCode() + "");
                    AdMobChannel.getInstance().onLoadFailed(AdType.Video, loadAdError.getCode() + "");
                    AdMobChannel.getInstance().reportLoadError(AdType.Video, "admob", loadAdError.getCode());
                    // retryPending keeps at most one delayed retry queued, however many failures
                    // arrive. A successful load or the retry's own turn clears it again.
                    if (!retryPending) {
                        retryPending = true;
                        // Message 2 goes to case 2 of getHandler, 60000 ms (one minute) later.
                        getHandler().sendEmptyMessageDelayed(2, 60000L);
                    }
                }

                @Override
                public void onAdLoaded(@NonNull RewardedAd ad) {
                    rewardedAd = ad;
                    DebugLogger.logVerbose("RewardedAd onAdLoaded");
                    // adReady and rewardedAd are set together here and cleared together on failure
                    // and dismissal, and isEnabled requires both.
                    adReady = true;
                    retryPending = false;
                    AdMobChannel.getInstance().onComplete(AdType.Video, "admob");
                }
            });
        }

    }

    @Override
    public void showVideo() {

        // When nothing is loaded, the loading UI is hidden and the method returns without
        // reporting a failure or queuing a reload.
        if (rewardedAd == null) {
            Log.d(("TAG"), "The rewarded ad wasn't ready yet.");
            DebugLogger.logVerbose("admob视频还没有加载成功");
            AdController.hideLoading(ChannelType.admob, AdType.Video);
            return;
        }
        // The callback is attached before show so that open and dismiss events reach it.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                DebugLogger.logVerbose("OnlineAdmobVideo " + adUnitId + " onRewardedVideoAdOpened");
                AdMobChannel.getInstance().onAdOpened(AdType.Video);
                AdMobChannel.getInstance().reportShow(AdType.Video, "admob");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.d(("TAG"), "onAdFailedToShowFullScreenContent");
                // Don't forget to set the ad reference to null so you
                // don't show the ad a second time.
                rewardedAd = null;
                // Ends as an unrewarded dismissal does, which queues the reload.
                onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Don't forget to set the ad reference to null so you
                // don't show the ad a second time.
                rewardedAd = null;
                DebugLogger.logVerbose("OnlineAdmobVideo" + adUnitId + " onRewardedVideoAdClosed");
                AdMobChannel.getInstance().onPlayFinished(AdType.Video);
                adReady = false;
                // If the reward listener fired before close, onShowSuccess and dismissDialog run.
                // If the user closed early, onShowSkipped runs instead. onPlayFinished is reported
                // in both cases.
                if (rewardEarned) {
                    AdMobChannel.getInstance().onShowSuccess(AdType.Video);
                    AdMobChannel.getInstance().dismissDialog(AdType.Video, "admob");
                } else {
                    AdMobChannel.getInstance().onShowSkipped(AdType.Video);
                }
                // Reset so that the next show starts unrewarded.
                rewardEarned = false;
                // Asks for a reload right away, still gated by the quota check in case 2.
                getHandler().sendEmptyMessage(2);
            }
        });
        rewardedAd.show(AdController.getCurrentActivity(), new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                // Handle the reward.
                Log.d(("TAG"), "The user earned the reward.");
                // Only records the reward, and the outcome is reported when the ad is dismissed.
                rewardEarned = true;
            }
        });

    }

    private Handler handler = null;

    /**
     * Created lazily on the main looper, so delayed retries and the loads they trigger run on the
     * main thread. Case handling runs before super.dispatchMessage, so normal dispatch still
     * happens.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    switch (msg.what) {
                        // 2: retry loading the rewarded video if the quota allows it
                        case 2: {
                            // Cleared before the quota check, so a retry skipped for lack of quota
                            // leaves nothing pending and a later failure can queue a new one.
                            retryPending = false;
                            if (com.tencent.ads.toolbiz.AdController.getInstance().hasShowQuota(ChannelType.admob, AdType.Video)) {
                                retryLoad();
                            }
                            break;
                        }
                    }

                    super.dispatchMessage(msg);
                }
            };
        }
        return handler;
    }

    private void retryLoad() {
        try {
            // Reloads only when the Video channel list is empty. Otherwise it re-queues message 2
            // every 10000 ms, rechecking quota each round. For example, with 2 entries in the
            // list, the next check comes 10 s later.
            if (ChannelManager.channelsByType.get(AdType.Video).size() == 0) {
                if (rewardedAd == null) {
                    loadVideo(adUnitId);
                }
            } else {
                getHandler().sendEmptyMessageDelayed(2, 10000L);
            }
        } catch (Exception e) {
            // If the lookup throws, the exception is logged and the load goes ahead as in the
            // empty-list case.
            DebugLogger.logException(e);
            if (rewardedAd == null) {
                loadVideo(adUnitId);
            }
        }
    }

    private boolean adReady = false;

    @Override
    public boolean isEnabled() {
        // Both the held ad and the flag are required, and the result is logged at error level
        // either way.
        if (rewardedAd != null && adReady) {
            DebugLogger.logError("OnlineAdmobVideo [" + adUnitId + "] CanPlay = true");
            return true;
        }

        DebugLogger.logError("OnlineAdmobVideo [" + adUnitId + "] CanPlay = false");
        return false;
    }
}
