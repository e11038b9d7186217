/*
 * Loads and shows Google Mobile Ads interstitials for one ad unit and reports each load, show and
 * close to the AdMobChannel singleton. loadInterstitial initializes the SDK, stores the unit id
 * and requests the first ad; the load callback keeps the ad and attaches its full-screen
 * callbacks. After a close or a failed show, or a minute after a failed load, a message on a
 * main-looper Handler reloads the ad when AdController still allows admob shows. That reload waits
 * while other interstitial channels are queued in ChannelManager.
 */
package com.tencent.ads.channeltype.admob2;

import app.ads.ui.DebugLogger;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.tencent.ads.channeltype.ChannelManager;
import com.tencent.ads.channeltype.ChannelType;
import com.tencent.ads.channeltype.admob.AdMobChannel;
import com.tencent.ads.models.AdCallbackAdapter;
import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.ads.toolbiz.AdController;

public class AdmobChannel extends AdCallbackAdapter {
    /**
     * The loaded ad; null before the first load, after a load failure, and once it has been
     * dismissed or has failed to show.
     */
    private InterstitialAd interstitialAd = null;
    private String adUnitId = "";
    /**
     * True while a delayed reload message is pending, so repeated load failures do not stack up
     * retries.
     */
    private boolean retryScheduled = false;
    private Handler handler = null;
    /**
     * Set only by a successful load and cleared on dismissal or load failure; isEnabled also
     * checks interstitialAd, since a failed show clears only that field.
     */
    private boolean adLoaded = false;



    /**
     * The request is sent right after initialize, without waiting for its completion listener,
     * which does nothing here.
     */
    @Override
    public void loadInterstitial(String interstitialId) {//初始化
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(app.ads.ui.AdController.getCurrentActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adUnitId = interstitialId;
        requestAd();
    }

    public void requestAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        //是开始加载广告

        InterstitialAd.load(app.ads.ui.AdController.getCurrentActivity(), adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i("TAG", "onAdLoaded");
                        DebugLogger.logVerbose(adUnitId + "OnlineAdmobAd : onAdLoaded");
                        // A successful load clears the pending-retry flag, so a later failure can
                        // schedule a fresh retry.
                        retryScheduled = false;
                        adLoaded = true;
                        AdMobChannel.getInstance().onComplete(AdType.AD, ChannelType.admob.GetName());
                        Toast.makeText(app.ads.ui.AdController.getCurrentActivity(), "onAdLoaded()", Toast.LENGTH_SHORT).show();

                        // The callbacks are attached to this ad object, so each loaded ad reports
                        // its own close, show failure and display.
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // The reference is dropped after display, and message 1 asks the
                                // reload handler for the next ad right away, subject to the show
                                // quota check.
                                interstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                                adLoaded = false;
                                DebugLogger.logVerbose(adUnitId + "OnlineAdmobAd : onAdClosed");
                                AdMobChannel.getInstance().onShowSuccess(AdType.AD);
                                AdMobChannel.getInstance().onPlayFinished(AdType.AD);
                                getReloadHandler().sendEmptyMessage(1);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                                // A failed show is reported through onLoadFailed, with the SDK
                                // error code turned into text.
                                AdMobChannel.getInstance().onLoadFailed(AdType.AD, "" + adError.getCode());
                                getReloadHandler().sendEmptyMessage(1);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("TAG", "The ad was shown.");
                                AdMobChannel.getInstance().onAdOpened(AdType.AD);
                                AdMobChannel.getInstance().reportShow(AdType.AD,ChannelType.admob.GetName());
                            }
                        });


                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("TAG",loadAdError.getMessage());
                        interstitialAd = null;
                        DebugLogger.logVerbose(adUnitId + "OnlineAdmobAd : onAdFailedToLoad -->" + loadAdError.getCode());
                        adLoaded = false;
                        AdMobChannel.getInstance().onLoadFailed(AdType.AD, "" + loadAdError.getCode());
                        AdMobChannel.getInstance().reportLoadError(AdType.AD, ChannelType.admob.GetName(), loadAdError.getCode());
                        // Once a retry is pending, later failures schedule nothing more until a
                        // load succeeds or the retry's turn comes.
                        if (retryScheduled) {
                            return;
                        } else {
                            // retry once after a minute
                            retryScheduled = true;
                            getReloadHandler().sendEmptyMessageDelayed(1, 60000);
                        }
                    }
                });
    }

    @Override
    public void showInterstitial() {

        // The show call runs on the UI thread. With no ad loaded, it shows a toast and starts a
        // load instead; exceptions are logged and Errors are ignored.
        app.ads.ui.AdController.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {//显示广告的方法
                    if (interstitialAd != null) {
                        interstitialAd.show(app.ads.ui.AdController.getCurrentActivity());
                    } else {
                        Toast.makeText(app.ads.ui.AdController.getCurrentActivity(), "Ad did not load", Toast.LENGTH_SHORT).show();
                        loadIfNeeded();
                    }
                } catch (Exception e) {
                    DebugLogger.logException(e);
                } catch (Error e) {
                }
            }
        });
    }

    /**
     * Skips the request when an ad is already held.
     */
    private void loadIfNeeded() {
        if (interstitialAd == null) {
            requestAd();
        }
    }

    /**
     * Created lazily on the main looper, so reload messages run on the UI thread whichever thread
     * first calls this.
     */
    private Handler getReloadHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {

                @Override
                public void dispatchMessage(Message msg) {
                    // Message 1 is the only kind sent; it ends the pending retry and reloads only
                    // when hasShowQuota reports true for admob interstitials.
                    if (msg.what == 1) {
                        retryScheduled = false;
                        if (AdController.getInstance().hasShowQuota(ChannelType.admob, AdType.AD)) {
                            scheduleReload();
                        }
                    }
                    super.dispatchMessage(msg);
                }
            };
        }
        return handler;
    }

    // reload only once no other interstitial channel is waiting to be initialised
    private void scheduleReload() {
        // While other channels remain queued, message 1 is sent again in 10 s, so the quota and
        // the queue are rechecked every 10 s. If ChannelManager has no AD list, get returns null,
        // the size call throws and the catch loads at once.
        try {
            if (ChannelManager.channelsByType.get(AdType.AD).size() == 0) {
                loadIfNeeded();
            } else {
                getReloadHandler().sendEmptyMessageDelayed(1, 10000);
            }
        } catch (Exception e) {
            DebugLogger.logException(e);
            loadIfNeeded();
        }
    }


    /**
     * Ready only when an ad object is held and the last load succeeded; the result is logged on
     * each call.
     */
    @Override
    public boolean isEnabled() {
        if (interstitialAd == null || !adLoaded) {
            DebugLogger.logError("OnlineAdmobAd [" + adUnitId + "] CanPlay = false");
            return false;
        }
        DebugLogger.logError("OnlineAdmobAd [" + adUnitId + "] CanPlay = true");
        return true;
    }
}
