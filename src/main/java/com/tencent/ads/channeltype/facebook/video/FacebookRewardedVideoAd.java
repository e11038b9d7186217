/*
 * Loads and shows a Facebook rewarded video for one placement and reports its lifecycle to the
 * FacebookChannel singleton as Video-type events. The completion callback sets a flag that the
 * close callback reads to report success or a skip, and then resets it. Closing queues message 1,
 * which reloads directly after 3 seconds if show quota remains. A load error queues at most one
 * message 2, which reloads after 60 seconds, but only once ChannelManager lists no Video channels,
 * rechecking every 10 seconds.
 */
package com.tencent.ads.channeltype.facebook.video;

import app.ads.ui.DebugLogger;
import app.talretor.FbAdLogger;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.S2SRewardedVideoAdListener;
import com.tencent.ads.channeltype.ChannelManager;
import com.tencent.ads.channeltype.ChannelType;
import com.tencent.ads.channeltype.facebook.FacebookChannel;
import com.tencent.ads.models.AdCallbackAdapter;
import com.tencent.ads.models.AdGroup.AdType;

public class FacebookRewardedVideoAd extends AdCallbackAdapter {

	private RewardedVideoAd rewardedVideoAd;
	/**
	 * Set when the video plays to the end, and read then reset on close; it decides between
	 * success and skipped for that showing.
	 */
	private boolean rewardCompleted = false;
	/**
	 * True while a message-2 retry is queued; onAdLoaded and the handling of message 2 clear it,
	 * while message 1 leaves it as it is.
	 */
	private boolean retryScheduled = false;
	private String videoId = "";

	public FacebookRewardedVideoAd() {

	}

	@Override
	public void loadVideo(String placementId) {
		DebugLogger.logError("OnlineFacebookVideo InitVideo:" + placementId);
		videoId = placementId;
		// Each call replaces the previous ad object; later reloads call loadAd() with no arguments
		// on this same object.
		rewardedVideoAd = new RewardedVideoAd(app.ads.ui.AdController.getCurrentActivity(), placementId);
		S2SRewardedVideoAdListener rewardedVideoAdListener = new S2SRewardedVideoAdListener() {
			@Override
			public void onRewardServerFailed() {
			}


			@Override
			public void onRewardServerSuccess() {
				//nothing to do here
			}

			@Override
			public void onError(Ad ad, AdError error) {
                try {
                    FbAdLogger.logRankInitFailFull("facebook", videoId, "" + error.getErrorCode());
                    DebugLogger.logVerbose("OnlineFacebookVideo onError:" + error.getErrorMessage());
                    FacebookChannel.getInstance().onLoadFailed(AdType.Video, "" + error.getErrorCode());
                    FacebookChannel.getInstance().reportLoadError(AdType.Video, "facebook", error.getErrorCode());
                    // Only one 60 s (60*1000 ms) retry is queued until a successful load or the
                    // retry's turn clears the flag.
                    if (!retryScheduled) {
                        retryScheduled = true;
                        // Example: errors at 0 s and 20 s queue one message 2; at 60 s it clears
                        // the flag and, if the Video channel list is still not empty, requeues
                        // itself for 70 s.
                        getRetryHandler().sendEmptyMessageDelayed(2, 60*1000);
                    }
                }
                catch (Exception ex) {
                    DebugLogger.logException(ex);
                }
			}

			@Override
			public void onAdLoaded(Ad ad) {
			    retryScheduled = false;
				DebugLogger.logVerbose("OnlineFacebookVideo onAdLoaded:" + ad.getPlacementId());
				FacebookChannel.getInstance().onComplete(AdType.Video, "facebook");
			}

			@Override
			public void onAdClicked(Ad ad) {
				DebugLogger.logVerbose("OnlineFacebookVideo onAdClicked:" + ad.getPlacementId());
				FacebookChannel.getInstance().reportClick(AdType.Video, "facebook");
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				DebugLogger.logVerbose("OnlineFacebookVideo onInterstitialDisplayed:" + ad.getPlacementId());
				// For video, open and show are reported on the impression callback rather than on
				// a display callback.
				FacebookChannel.getInstance().onAdOpened(AdType.Video);
				FacebookChannel.getInstance().reportShow(AdType.Video, "facebook");
			}

			@Override
			public void onRewardedVideoCompleted() {
				rewardCompleted = true;
				DebugLogger.logVerbose("OnlineFacebookVideo onRewardedVideoCompleted");
			}

			@Override
			public void onRewardedVideoClosed() {
				DebugLogger.logVerbose("OnlineFacebookVideo VideoClosed");
				FacebookChannel.getInstance().onPlayFinished(AdType.Video);
				if (rewardCompleted) {
					FacebookChannel.getInstance().dismissDialog(AdType.Video, "facebook");
					FacebookChannel.getInstance().onShowSuccess(AdType.Video);
				}
				else {
					FacebookChannel.getInstance().onShowSkipped(AdType.Video);
				}
				// Reset so the next showing counts as skipped unless it completes.
				rewardCompleted = false;
                // Message 1 reloads through reloadAd(true), which skips the channel-list wait.
                getRetryHandler().sendEmptyMessageDelayed(1, 3*1000);
			}
		};
		RewardedVideoAd.RewardedVideoLoadAdConfig config = rewardedVideoAd.buildLoadAdConfig().withAdListener(rewardedVideoAdListener).build();
		rewardedVideoAd.loadAd(config);
	}

	@Override
	public void showVideo() {
		// Does nothing when no ad is loaded; a failing show is only logged.
		if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
		    try {
                rewardedVideoAd.show();
            }
            catch (Exception ex) {
		        DebugLogger.logException(ex);
            }
		}
	}

    private Handler handler = null;
    private Handler getRetryHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()){
                @Override
                public void dispatchMessage(Message msg) {
                    // 1: reload after the video was closed, 2: retry after a load error
                    switch (msg.what) {
                        case 1: {
                            if(com.tencent.ads.toolbiz.AdController.getInstance().hasShowQuota(ChannelType.facebook, AdType.Video)) {
                                // true: after a close, the ad loads at once, whatever the Video
                                // channel list holds.
                                reloadAd(true);
                            }
                            break;
                        }
                        case 2: {
                            // Cleared before reloading so that an error from this load can queue a
                            // new retry.
                            retryScheduled = false;
                            // With no show quota, the message is dropped and nothing is requeued.
                            if(com.tencent.ads.toolbiz.AdController.getInstance().hasShowQuota(ChannelType.facebook, AdType.Video)) {
                                reloadAd(false);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    super.dispatchMessage(msg);
                }
            };
        }
        return handler;
    }

	private void reloadAd(boolean isPlayFinished) {
	    try {
            if (!isPlayFinished) {
                if (ChannelManager.channelsByType.get(AdType.Video).size() == 0) {
                    if (rewardedVideoAd != null) {
                        rewardedVideoAd.loadAd();
                    }
                }
                else {
                    // Requeued as message 2, so the flag is cleared and the quota rechecked again
                    // in 10 s.
                    getRetryHandler().sendEmptyMessageDelayed(2, 10*1000);
                }
            }
            else {
                if (rewardedVideoAd != null) {
                    rewardedVideoAd.loadAd();
                }
            }
        }
        catch (Exception ex) {
	        // If the check throws, the stack trace is printed and the ad is loaded anyway.
	        ex.printStackTrace();
            if (rewardedVideoAd != null) {
                rewardedVideoAd.loadAd();
            }
        }
        catch (Error err) {

        }
    }

	@Override
	public boolean isEnabled() {
		// Ready only when an ad object exists and the SDK reports it loaded; unlike the
		// interstitial, invalidation is not checked here.
		if (rewardedVideoAd == null || !rewardedVideoAd.isAdLoaded()) {
			DebugLogger.logError("OnlineFacebookVideo ["+videoId+"] CanPlay = false");
			return false;
		}
		DebugLogger.logError("OnlineFacebookVideo ["+videoId+"] CanPlay = true");
		return true;
	}
}
