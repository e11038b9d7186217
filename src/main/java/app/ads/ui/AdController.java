/*
 * Routes game requests for interstitial, video, native and banner ads to the toolbiz AdController
 * singleton, and drives a loading dialog around them. showAd looks up the position's config and
 * applies, in order, the show limit, random sampling for interstitials, channel fallback, and the
 * paid-user, click-cooldown and timing checks. It then builds an AdSlot and hands it to a per-type
 * show method. SDK calls and UI work are posted to one lazily created main-looper Handler, whose
 * message codes drive the dialog (1, 2, 3, 5), data loading (4) and toasts (6). init must run
 * first, because it stores the Activity that dialogs, toasts and the SDK use.
 */
package app.ads.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import app.talretor.FbAdLogger;
import app.stats.firebase.FirebaseAnalyticsHelper;
import com.tencent.ads.channeltype.AdChannel;
import com.tencent.ads.channeltype.ChannelManager;
import com.tencent.ads.channeltype.ChannelType;
import com.tencent.ads.infos.AdStatusListener;
import com.tencent.ads.infos.impl.DefaultAdEventListener;
import com.tencent.ads.models.AdGroup;
import com.tencent.ads.models.AdSlot;
import com.tencent.ads.models.PositionConfig;
import com.tencent.ads.toolbiz.IconAdView;
import com.tencent.ads.toolbiz.PayStatusManager;
import com.tencent.ads.util.AdConfig;
import com.tencent.sdk.AdApi;
import com.unity3d.player.UnityPlayer;

import java.util.Random;

/**
 * Ad controller for showing interstitial, video, native and banner ads.
 * Handles ad state and callbacks.
 */
public class AdController {
    public static String versionCode = "237";
    public static boolean adsEnabled = true;
    /**
     * Set only by the first init call; until then getCurrentActivity returns null, and dialogs or
     * toasts built from it get a null context.
     */
    private static Activity currentActivity = null;
    /**
     * Set by init and shown in the loading dialog; both texts stay empty before init.
     */
    private static String loadingText = "";
    private static String closeButtonText = "";
    /**
     * Registers one shared listener on every channel except Null. If no ad data is cached yet,
     * message 4 makes loadAdData() load it.
     */
    private static Runnable loadAllRunnable = new Runnable() {
        @Override
        public void run() {
            DefaultAdEventListener listener = new DefaultAdEventListener();
            for (ChannelType channel : ChannelType.values()) {
                if (channel != ChannelType.Null) {
                    ChannelManager.getManager(channel).setCallback(listener);
                }
            }
            if (!com.tencent.ads.toolbiz.AdController.getInstance().hasAdData(AdGroup.AdType.Null)) {
                getHandler().sendEmptyMessage(4);
            }
        }
    };
    /**
     * The loading dialog currently tracked; handler cases 1 and 3 dismiss any old one before
     * replacing it, and case 2 dismisses it and clears the reference.
     */
    private static ProgressDialog progressDialog = null;
    private static Handler handler = null;
    private static boolean initStarted = false;
    /**
     * Each cooldown flag is set when a request passes and cleared by a background thread after a
     * sleep. adCooldown, videoCooldown and nativeCooldown last 1 second, and clickCooldown lasts 2
     * seconds, so repeat requests inside that window are dropped.
     */
    private static boolean adCooldown = false;
    private static boolean videoCooldown = false;
    private static boolean clickCooldown = false;
    public static boolean bannerShowing = false;
    private static boolean nativeCooldown = false;
    /**
     * Remember which channel and ad type opened the loading dialog, so hideLoading can match them
     * and message 5 can tell the right channel manager about a timeout.
     */
    private static ChannelType currentChannel = null;
    private static AdGroup.AdType currentType = AdGroup.AdType.Video;

    public static Activity getCurrentActivity() {
        if (currentActivity != null) {
            return currentActivity;
        }
        return null;
    }

    /**
     * Only the first call does anything, so later calls with a different Activity are ignored. The
     * first call then posts loadAllRunnable, which registers the listeners and may queue a data
     * load.
     */
    public static void init(Activity activity) {
        if (!initStarted) {
            initStarted = true;
            DebugLogger.logError("initAd");
            currentActivity = activity;
            loadingText = "Loading...";
            closeButtonText = "close";
            PayStatusManager.getInstance(activity);
            getHandler().postDelayed(loadAllRunnable, 1L);
        }
    }

    /**
     * Removes any queued message 4 first, so a load already requested through the handler does not
     * run a second time after this direct call.
     */
    public static void loadAdData() {
        getHandler().removeMessages(4);
        com.tencent.ads.toolbiz.AdController.getInstance().initData(getCurrentActivity());
    }

    /**
     * Dropped silently while adCooldown is set; otherwise it arms a 1 second cooldown and posts
     * the SDK's showAd call to the main thread.
     */
    private static void showInterstitial(final AdSlot config) {
        if (!adCooldown) {
            adCooldown = true;
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(1000L);
                        AdController.adCooldown = false;
                    } catch (Exception e) {
                        DebugLogger.logException(e);
                    }
                }
            }.start();
            // Forces the slot type, since showAd leaves it unset before calling here.
            config.adType = AdGroup.AdType.AD;
            getHandler().postDelayed(new Runnable() {
                public void run() {
                    com.tencent.ads.toolbiz.AdController.getInstance().showAd(config);
                }
            }, 1L);
        }
    }

    /**
     * Same pattern as showInterstitial with its own 1 second flag; it also forces the slot type to
     * Video, which the no-config path in showAd relies on.
     */
    private static void showVideo(final AdSlot config) {
        if (!videoCooldown) {
            videoCooldown = true;
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(1000L);
                        AdController.videoCooldown = false;
                    } catch (Exception e) {
                        DebugLogger.logException(e);
                    }
                }
            }.start();
            config.adType = AdGroup.AdType.Video;
            getHandler().postDelayed(new Runnable() {
                public void run() {
                    com.tencent.ads.toolbiz.AdController.getInstance().showVideo(config);
                }
            }, 1L);
        }
    }

    /**
     * Every early exit either calls a listener method, calls AdApi.sendAdCallBack(0, position), or
     * returns silently, as in the paid-user and click-cooldown cases.
     */
    public static void showAd(int position, AdStatusListener adListener) {
        IconAdView.getInstance(getCurrentActivity()).lastPosition = "";
        PositionConfig posConfig = com.tencent.ads.toolbiz.AdController.getInstance().getPositionAd(position);
        DebugLogger.logError("show()");
        // Each request starts not ready and on the Null channel; only the caller's listener and
        // position are copied in.
        AdSlot adRequest = new AdSlot();
        adRequest.listener = adListener;
        adRequest.position = position;
        adRequest.ready = false;
        adRequest.channelType = ChannelType.Null;
        DebugLogger.logVerbose("showAd() data---> " + posConfig);
        // With no config, a non-negative position reports onPlayFail and the 0 callback, while a
        // negative position falls back to a video request.
        if (posConfig == null) {
            if (position >= 0) {
                DebugLogger.logInfo(String.format("\u4f4d\u7f6e%d\u7684\u5e7f\u544a\u4e0d\u80fd\u663e\u793a(\u670d\u52a1\u5668\u63a7\u5236)", Integer.valueOf(position)));
                if (adListener != null) {
                    adListener.onPlayFail(AdGroup.AdType.AD.value);
                }
                if (adRequest.adType != AdGroup.AdType.Native && adRequest.adType != AdGroup.AdType.Banner) {
                    AdApi.sendAdCallBack(0, position);
                }
            } else {
                showVideo(adRequest);
            }
        } else {
            DebugLogger.logVerbose("showAd() data.maxPlayTime---> " + posConfig.limit);
            // A limit of 0 or less means unlimited. Once the count reaches the limit, the request
            // is answered with onAdNotReady and nothing is shown.
            if (posConfig.limit > 0) {
                int posShowCount = com.tencent.ads.toolbiz.AdController.getInstance().getPositionShowCount(position);
                // Example: a limit of 3 with 3 shows already counted gives onAdNotReady, and
                // nothing is shown.
                if (posShowCount >= posConfig.limit) {
                    if (adListener != null) {
                        adListener.onAdNotReady(posConfig.adType.value);
                    }
                    if (adRequest.adType != AdGroup.AdType.Native && adRequest.adType != AdGroup.AdType.Banner) {
                        AdApi.sendAdCallBack(0, position);
                    }
                    return;
                }
            }
            DebugLogger.logVerbose("showAd() data.mPushType---> " + posConfig.adType);
            // Interstitial configs with a negative position mark the slot ready before it is
            // passed on.
            if (posConfig.adType == AdGroup.AdType.AD && posConfig.position < 0) {
                adRequest.ready = true;
            }
            // For interstitials, property is the chance out of 1000 to show: nextInt(1000) gives 0
            // to 999, so property 300 shows on draws 0 to 299, about 30%. Any value of 1000 or
            // more always shows. When skipped, onPlayFail and the 0 callback are sent only if a
            // listener was given.
            if (posConfig.adType == AdGroup.AdType.AD && new Random().nextInt(1000) >= posConfig.property) {
                if (adListener != null) {
                    DebugLogger.logVerbose("\u6982\u7387\u63a7\u5236\u4e0d\u663e\u793a");
                    adListener.onPlayFail(posConfig.adType.value);
                    AdApi.sendAdCallBack(0, position);
                }
            } else {
                DebugLogger.logVerbose("showAd() data.signChannel---> " + posConfig.channelType);
                // The configured channel is used unless it lacks this ad type or its retry limit
                // is exceeded; in both cases the slot falls back to the Null channel.
                adRequest.channelType = posConfig.channelType;
                if (adRequest.channelType != ChannelType.Null) {
                    if (!ChannelManager.getManager(posConfig.channelType).checkSupported(posConfig.adType)) {
                        DebugLogger.logVerbose(adRequest.channelType + " \u6ca1\u6709 " + posConfig.adType + " \u5e7f\u544a");
                        adRequest.channelType = ChannelType.Null;
                    } else if (ChannelManager.getManager(adRequest.channelType).isRetryExceeded(posConfig.adType)) {
                        DebugLogger.logVerbose(adRequest.channelType + " \u7684 " + posConfig.adType + " \u5e7f\u544a\u64ad\u653e\u5931\u8d25\u6b21\u6570\u592a\u591a\uff0c\u5207\u6362\u4e3a\u9ed8\u8ba4\u5e7f\u544a");
                        adRequest.channelType = ChannelType.Null;
                    }
                }
                if (posConfig.adType == AdGroup.AdType.AD) {
                    // Paid users with isPayFreeAd set get no interstitial, and no listener call or
                    // callback is sent.
                    if (PayStatusManager.getInstance(AdController.getCurrentActivity()).paid &&
                            AdApi.isPayFreeAd) {
                        DebugLogger.logError("\u4ed8\u8d39\u7528\u6237\u4e0d\u5c55\u793a\u63d2\u5c4f");
                        return;
                    }
                    if (clickCooldown) {
                        DebugLogger.logError("\u9632\u6b62\u8fde\u64ad\uff0c\u5ef6\u8fdf2s\u540e\u70b9\u51fb\u6709\u6548");
                        return;
                    }
                    clickCooldown = true;
                    new Thread() {
                        public void run() {
                            try {
                                Thread.sleep(2000L);
                                AdController.clickCooldown = false;
                            } catch (Exception e) {
                                DebugLogger.logException(e);
                            }
                        }
                    }.start();
                    // Before the first ad has shown, the wait is first_start_time seconds from
                    // adStartTime; after that it is next_show_time seconds. Example:
                    // first_start_time 60 with 30 seconds elapsed is refused with the 0 callback.
                    if (!AdApi.isHasShowAd) {
                        if (System.currentTimeMillis() - AdApi.adStartTime <= AdApi.first_start_time * 1000) {
                            DebugLogger.logError("\u65b0\u73a9\u5bb6\u6e38\u620f\u65f6\u95f4\u672a\u8d85\u8fc7" + AdApi.first_start_time + "\u79d2\uff0c\u4e0d\u5f39\u5e7f\u544a");
                            AdApi.sendAdCallBack(0, position);
                            return;
                        }
                    } else if (System.currentTimeMillis() - AdApi.adStartTime <= AdApi.next_show_time * 1000) {
                        DebugLogger.logError("\u63d2\u5c4f\u5e7f\u544a\u51b7\u5374\u4e2d,\u51b7\u5374\u65f6\u95f4" + AdApi.next_show_time);
                        AdApi.sendAdCallBack(0, position);
                        return;
                    }
                    // Interstitials are also held back for ad_video_delay seconds after the last
                    // play finished, as recorded in AdChannel.playFinishTime.
                    if (System.currentTimeMillis() - AdChannel.playFinishTime <= AdApi.ad_video_delay * 1000L) {
                        DebugLogger.logError("\u89c6\u9891\u63d2\u5c4f\u5e7f\u544a\u51b7\u5374\u4e2d,\u51b7\u5374\u65f6\u95f4" + AdApi.ad_video_delay);
                        AdApi.sendAdCallBack(0, position);
                        return;
                    }
                    FbAdLogger.logGamePosition(position);
                    showInterstitial(adRequest);
                } else if (posConfig.adType == AdGroup.AdType.Video) {
                    if (clickCooldown) {
                        DebugLogger.logError("\u9632\u6b62\u8fde\u64ad\uff0c\u5ef6\u8fdf2s\u540e\u70b9\u51fb\u6709\u6548");
                        return;
                    }
                    clickCooldown = true;
                    new Thread() {
                        public void run() {
                            try {
                                Thread.sleep(2000L);
                                AdController.clickCooldown = false;
                            } catch (Exception e) {
                                DebugLogger.logException(e);
                            }
                        }
                    }.start();
                    // The button click is logged before the cooldown test below, so refused clicks
                    // are logged too.
                    FbAdLogger.logClickVideoButton(String.valueOf(position));
                    FirebaseAnalyticsHelper.getInstance(getCurrentActivity()).logClickVideoButton(String.valueOf(position));
                    // Within video_next_show_time seconds of videoStartTime, the user sees a
                    // toast, the 0 callback is sent, and "0" goes to the handleName object's
                    // handleResult method.
                    if (System.currentTimeMillis() - AdApi.videoStartTime <= AdApi.video_next_show_time * 1000L) {
                        DebugLogger.logError("\u89c6\u9891\u5e7f\u544a\u51b7\u5374\u4e2d,\u51b7\u5374\u65f6\u95f4" + AdApi.video_next_show_time);
                        AdApi.toast("please try later!");
                        AdApi.sendAdCallBack(0, position);
                        UnityPlayer.UnitySendMessage(AdApi.handleName, "handleResult", "0");
                        return;
                    }
                    FbAdLogger.logGamePosition(position);
                    FbAdLogger.incVideoPositionTimes();
                    showVideo(adRequest);
                } else if (posConfig.adType == AdGroup.AdType.Native) {
                    FbAdLogger.logGamePosition(position);
                    // Native requests skip the paid-user and timing checks; only showNative's own
                    // 1 second cooldown applies.
                    showNative(position, adListener);
                } else {
                    if (PayStatusManager.getInstance(AdController.getCurrentActivity()).paid &&
                            AdApi.isPayFreeAd) {
                        DebugLogger.logError("\u4ed8\u8d39\u7528\u6237\u4e0d\u5c55\u793abanner");
                        return;
                    }
                    FbAdLogger.logGamePosition(position);
                    showBanner(position, adListener);
                }
            }
        }
    }

    /**
     * Has no cooldown, so every call posts a new banner request.
     */
    public static void showBanner(int position, AdStatusListener bannerListener) {
        bannerShowing = true;
        AdSlot adRequest = new AdSlot();
        adRequest.listener = bannerListener;
        adRequest.position = position;
        adRequest.ready = false;
        adRequest.channelType = ChannelType.Null;
        adRequest.adType = AdGroup.AdType.Banner;
        getHandler().postDelayed(new Runnable() {
            public void run() {
                com.tencent.ads.toolbiz.AdController.getInstance().showBanner(adRequest);
            }
        }, 1L);
    }

    /**
     * Hides the banner container. destroyBanner destroys the banner instead.
     */
    public static void hideBanner() {
        // Exceptions from hideContainer are printed and swallowed, so callers never see them.
        try {
            if (AdChannel.currentBannerChannel == null) return;
            AdChannel.currentBannerChannel.hideContainer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dropped silently during the 1 second nativeCooldown; otherwise it builds a Native slot and
     * posts it to the main thread.
     */
    public static void showNative(int position, AdStatusListener nativeListener) {
        if (!nativeCooldown) {
            nativeCooldown = true;
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(1000L);
                        AdController.nativeCooldown = false;
                    } catch (Exception e) {
                        DebugLogger.logException(e);
                    }
                }
            }.start();
            AdSlot adRequest = new AdSlot();
            adRequest.listener = nativeListener;
            adRequest.position = position;
            adRequest.ready = false;
            adRequest.channelType = ChannelType.Null;
            adRequest.adType = AdGroup.AdType.Native;
            getHandler().postDelayed(new Runnable() {
                public void run() {
                    com.tencent.ads.toolbiz.AdController.getInstance().showNative(adRequest);
                }
            }, 1L);
        }
    }

    /**
     * Does nothing when no channel has shown a banner.
     */
    public static void destroyBanner() {
        if (AdChannel.currentBannerChannel == null) return;
        AdChannel.currentBannerChannel.destroyBanner();
    }

    /**
     * Acts only when AdApi.isloading equals "on"; it records the requester so the timeout in
     * message 5 reaches the right channel.
     */
    public static void showLoading(ChannelType channelType, AdGroup.AdType adType) {
        if ("on".equals(AdApi.isloading)) {
            currentChannel = channelType;
            currentType = adType;
            getHandler().sendEmptyMessage(1);
        }
    }

    /**
     * Cancels any pending timeout (5) before asking the handler to hide the dialog, then resets
     * the tracked channel and type to Null.
     */
    public static void hideLoading(ChannelType channelType, AdGroup.AdType adType) {
        if ("on".equals(AdApi.isloading) &&
                (currentChannel == channelType || currentType != adType)) {
            getHandler().removeMessages(5);
            getHandler().sendEmptyMessage(2);
            currentType = AdGroup.AdType.Null;
            currentChannel = ChannelType.Null;
        }
    }

    /**
     * Goes through message 6, so it can be called from any thread while the toast is made on the
     * main thread.
     */
    public static void showToast(String message) {
        Message msg = new Message();
        msg.what = 6;
        msg.obj = message;
        getHandler().sendMessage(msg);
    }

    /**
     * Created on first use and bound to the main looper, so every case below runs on the UI thread
     * whichever thread posted it.
     */
    private static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // Case 1 replaces any dialog with a non-cancelable one and schedules case
                        // 3 in 20 seconds. Example timeline: shown at 0 s with no hide, the close
                        // button appears at 20 s and the timeout fires at 30 s.
                        case 1:
                            AdConfig.loadingShown = true;
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            progressDialog = new ProgressDialog(currentActivity);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage(loadingText);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();
                            getHandler().sendEmptyMessageDelayed(3, 20000L);
                            break;
                        // Case 2 removes the pending 3 so a closed dialog is not reopened with a
                        // close button, and removes queued duplicates of 2.
                        case 2:
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            AdConfig.loadingShown = false;
                            getHandler().removeMessages(3);
                            getHandler().removeMessages(2);
                            break;
                        // Case 3 swaps in a dialog with a close button. Pressing it sends the
                        // timeout (5) at once; otherwise 5 fires after 10 more seconds. Dismissing
                        // the dialog cancels queued hides and clears loadingShown.
                        case 3:
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            progressDialog = new ProgressDialog(currentActivity);
                            progressDialog.setMessage(loadingText);
                            progressDialog.setCancelable(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, closeButtonText,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressDialog.dismiss();
                                            getHandler().sendEmptyMessage(5);
                                            progressDialog = null;
                                        }
                                    });
                            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                public void onDismiss(DialogInterface dialog) {
                                    getHandler().removeMessages(2);
                                    AdConfig.loadingShown = false;
                                }
                            });
                            progressDialog.show();
                            getHandler().sendEmptyMessageDelayed(5, 10000L);
                            break;
                        case 4:
                            loadAdData();
                            break;
                        // Case 5 tells the manager of the channel that opened the dialog that its
                        // current ad type timed out, then hides the dialog through case 2.
                        case 5:
                            ChannelManager.getManager(currentChannel).sendTimeoutMessage(currentType);
                            getHandler().sendEmptyMessage(2);
                            break;
                        case 6:
                            Toast.makeText(getCurrentActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
        }
        return handler;
    }
}
