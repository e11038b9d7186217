/*
 * Loads and shows a Facebook interstitial for one placement and reports its lifecycle to the
 * FacebookChannel singleton as AD-type events. A dismissal queues a reload after 3 seconds, and a
 * load error queues at most one retry after 60 seconds, both as message 1 on a main-looper
 * handler. That handler reloads only while the controller reports show quota left, and reloadAd
 * waits in 10-second steps until ChannelManager lists no AD channels.
 */
package com.tencent.ads.channeltype.facebook.interstitial;

import app.ads.ui.DebugLogger;
import app.talretor.FbAdLogger;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.tencent.ads.channeltype.ChannelManager;
import com.tencent.ads.channeltype.ChannelType;
import com.tencent.ads.channeltype.facebook.FacebookChannel;
import com.tencent.ads.models.AdCallbackAdapter;
import com.tencent.ads.models.AdGroup.AdType;

public class FacebookInterstitialAd extends AdCallbackAdapter {

    private InterstitialAd interstitialAd;
	/**
	 * True while a retry after a load error is queued; a successful load or the handling of
	 * message 1 clears it.
	 */
	private boolean retryScheduled = false;
	/**
	 * Placement id of the last load, used in failure reports and in the CanPlay log lines.
	 */
	private String adId = "";

    public FacebookInterstitialAd() {
    }

    @Override
    public void loadInterstitial(String placementId) {
        DebugLogger.logError("OnlineFacebookAd InitAd:" + placementId);
        adId = placementId;
		interstitialAd = new InterstitialAd(app.ads.ui.AdController.getCurrentActivity(), adId);
        InterstitialAdListener eventListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                DebugLogger.logVerbose("OnlineFacebookAd onInterstitialDisplayed:" + ad.getPlacementId());
                FacebookChannel.getInstance().onAdOpened(AdType.AD);
                FacebookChannel.getInstance().reportShow(AdType.AD, "facebook");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                DebugLogger.logVerbose("OnlineFacebookAd onInterstitialDismissed:" + ad.getPlacementId());
                FacebookChannel.getInstance().onShowSuccess(AdType.AD);
                FacebookChannel.getInstance().onPlayFinished(AdType.AD);
                // Queues message 1 so the next ad is reloaded 3 s (3*1000 ms) after this one
                // closes; this path does not set retryScheduled.
                getRetryHandler().sendEmptyMessageDelayed(1, 3*1000);
            }

            @Override
            public void onError(Ad ad, AdError error) {
				try {
					// Ad error callback
					DebugLogger.logVerbose("OnlineFacebookAd onError:" + ad.getPlacementId() + " , " + error.getErrorCode() + " , " + error.getErrorMessage());
					FbAdLogger.logRankInitFailFull("facebook", adId, "" + error.getErrorCode());
					FacebookChannel.getInstance().onLoadFailed(AdType.AD, "" + error.getErrorCode());
					FacebookChannel.getInstance().reportLoadError(AdType.AD, "facebook", error.getErrorCode());
					// The flag keeps repeated errors from queueing more than one 60 s (60*1000 ms)
					// retry; the retry's turn clears it.
					if (!retryScheduled) {
						retryScheduled = true;
						// Example: errors at 0 s and 5 s queue just one retry, handled at 60 s; if
						// the AD channel list is not empty then, reloadAd checks again at 70 s, 80
						// s and so on.
						getRetryHandler().sendEmptyMessageDelayed(1, 60*1000);
					}
				} catch (Exception ex) {
					DebugLogger.logException(ex);
				}
            }

            @Override
            public void onAdLoaded(Ad ad) {
				retryScheduled = false;
                // Interstitial ad is loaded and ready to be displayed
                DebugLogger.logVerbose("OnlineFacebookAd onAdLoaded:" + ad.getPlacementId());
				FacebookChannel.getInstance().onComplete(AdType.AD, "facebook");
            }

            @Override
            public void onAdClicked(Ad ad) {
                DebugLogger.logVerbose("OnlineFacebookAd onAdClicked:" + ad.getPlacementId());
				FacebookChannel.getInstance().reportClick(AdType.AD,"facebook");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression logged callback
                DebugLogger.logVerbose("OnlineFacebookAd onLoggingImpression:" + ad.getPlacementId());
            }
        };
        // The listener is passed in the load config; later reloads call loadAd() with no arguments
        // on this same InterstitialAd object.
        InterstitialAd.InterstitialLoadAdConfig config = interstitialAd.buildLoadAdConfig().withAdListener(eventListener).build();
        interstitialAd.loadAd(config);
    }

    @Override
    public void showInterstitial() {
        // Shows on the UI thread of the current activity; if no ad is loaded, the call does
        // nothing.
        app.ads.ui.AdController.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (interstitialAd != null && interstitialAd.isAdLoaded())
                        interstitialAd.show();
                }
                catch (Exception ex) {
                    DebugLogger.logException(ex);
                }
                catch (Error err) {
                }
            }
        });
    }
    private Handler handler = null;
    /**
     * Built once, on first use, on the main looper, so messages are handled on the main thread
     * whichever thread queues them.
     */
    private Handler getRetryHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()){
                @Override
                public void dispatchMessage(Message msg) {
                    // Message 1 asks for a reload of the interstitial
                    if(msg.what == 1){
                        // Cleared before reloading so that an error from this reload can queue a
                        // new retry.
                        retryScheduled = false;
                        // With no show quota left, the reload is dropped and nothing is requeued.
                        if(com.tencent.ads.toolbiz.AdController.getInstance().hasShowQuota(ChannelType.facebook, AdType.AD)) {
                            reloadAd();
                        }
                    }
                    super.dispatchMessage(msg);
                }
            };
        }
        return handler;
    }

    private void reloadAd() {
        try {
            // Load now only when the channel list for this type is empty, otherwise check again later
            if (ChannelManager.channelsByType.get(AdType.AD).size() == 0) {
                if (interstitialAd != null) {
                    interstitialAd.loadAd();
                }
            }
            else {
                // The requeued message 1 clears retryScheduled again and rechecks the quota when
                // it comes round.
                getRetryHandler().sendEmptyMessageDelayed(1, 10*1000);
            }
        }
        catch (Exception ex) {
            // If the channel-list check throws, the exception is logged and the ad is loaded
            // anyway.
            DebugLogger.logException(ex);
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        }
        catch (Error err) {
        }
    }

    @Override
    public boolean isEnabled() {
        // Not ready when nothing has been loaded yet or when the SDK reports the ad as not loaded.
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            DebugLogger.logError("OnlineFacebookAd ["+adId+"] CanPlay = false");
            return false;
        }
        if (interstitialAd.isAdInvalidated()) {
            // An invalidated ad sends message 1 at once, so the quota and channel-list checks
            // decide when a fresh ad is loaded.
            getRetryHandler().sendEmptyMessage(1);
            DebugLogger.logError("OnlineFacebookAd ["+adId+"] CanPlay = false");
            return false;
        }
        DebugLogger.logError("OnlineFacebookAd ["+adId+"] CanPlay = true");
        return true;
    }
}
