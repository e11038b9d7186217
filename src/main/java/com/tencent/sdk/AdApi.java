/*
 * Static bridge between a game front end and the ad, analytics and in-app payment helpers. The
 * game calls init, or initJava for an HTML front end. init reads the ad_types manifest value,
 * starts the analytics and ad controllers, stamps start times and starts payment through onCreate.
 * Ad requests go to AdController.showAd with the shared listener in callback. Its results go to
 * htmlCallback when one is set, and otherwise to Unity through UnitySendMessage on handleName.
 * Payment calls match a product id against PayConfig, then charge through PaymentManager on the UI
 * thread and report back through mResultCb; all state is held in static fields.
 */
package com.tencent.sdk;

import app.callback.PermissionCallback;
import app.stats.StatsHelper;
import app.talretor.FbAdLogger;
import app.stats.firebase.FirebaseAnalyticsHelper;
import app.ads.ui.AdController;
import app.ads.ui.AdServerSelector;
import app.ads.ui.DebugLogger;
import app.ads.ui.DialogResources;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings.Secure;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.tencent.ads.channeltype.vungle.VungleChannel;
import com.tencent.ads.dialog.PositionedImageDialog;
import com.tencent.ads.infos.AdStatusListener;
import com.tencent.ads.models.AdGroup;
import com.tencent.ads.models.AdRankConfig;
import com.tencent.ads.models.PositionConfig;
import com.tencent.ads.toolbiz.AdCrypto;
import com.tencent.ads.toolbiz.CountryReporter;
import com.tencent.ads.toolbiz.DeviceHelper;
import com.tencent.ads.toolbiz.FacebookShareHelper;
import com.tencent.ads.toolbiz.PackageIconCache;
import com.tencent.ads.toolbiz.IconAdView;
import com.tencent.ads.ui.AdOverlay;
import com.tencent.ads.ui.PhotoDialog;
import com.tencent.ads.util.DeviceInfo;
import com.tencent.pay.biz.PaymentManager;
import com.tencent.pay.models.PayConfig;
import com.tencent.pay.ui.PayActivity;
import com.tencent.pay.util.PayUtils;
import com.tt.HtmlCallback;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

/**
 * Every member is static, so callers use the class directly and share the fields below.
 */
public class AdApi {
    /**
     * Current activity. init overwrites it on every call, even after the first, so it follows the
     * latest activity passed in; showAd(int), shareFacebook, closeNativeAd and the analytics calls
     * read it.
     */
    public static Activity activ;
    /**
     * Single listener passed to every AdController.showAd call. setHandleName(Activity, String)
     * builds it once, so it stays null until init or initJava has run.
     */
    public static AdStatusListener callback;

    //广告次数和时间配置参数
    public static int first_start_time = -1;
    public static int next_show_time = -1;

    /**
     * Set only on the launch that finds the user_login_file preference empty; on later launches it
     * stays 0.
     */
    public static long firstLoginTime = 0;
    /**
     * Set to the current time in init, together with videoStartTime and rewardAdStartTime; nothing
     * in this class updates them again.
     */
    public static long adStartTime = 0;
    /**
     * Start stamp for the elapsed-second counts in sendGameLoadCallBack, sendAdComplCallBack and
     * sendGameMenuCallBack. If init has not run it is 0, and those counts become seconds since the
     * epoch.
     */
    public static long game_startTimeStamp = 0;//游戏启动时间
    public static long videoStartTime = 0;
    public static long video_next_show_time = 0;

    public static long ad_init_amount = 2;
    public static long video_init_amount = 2;

    public static long ad_init_delay = 0;
    public static long video_init_delay = 0;
    public static long shareCount = 100;

    public static long shareDelays = 0;
    public static long evaluate_Delays = 0;

    public static int check_install = 1;
    public static int pop_attention = 1;
    public static int show_atticon_type = 1;
    public static int check_install_adpos = 0;
    public static int open_obb = 0;
    public static long ad_video_delay = 0;
    public static String isloading = "off";
    public static boolean isPayFreeAd = false;
    /**
     * Last point passed to showAd(Activity, String), kept as text; newShowAd and showNativeAd do
     * not update it.
     */
    public static String positional = "";
    public static boolean isHasShowAd = false;

    /**
     * Manifest ad_types integer with "0" in front, so 5 becomes "05". A missing key reads as 0 and
     * gives "00".
     */
    public static String ad_type = "";

    public static long rewardAdStartTime = 0;

    public static ArrayList<AdRankConfig> biddingAdList = null;//bidding 模式的参数

    public static PermissionCallback mResultCb;

    /**
     * Guards the one-time part of init. It is set only after the ad_types check passes.
     */
    private static boolean isInit = false;

    /**
     * When initJava sets this, ad results go to this callback and the Unity messages for those
     * events are skipped.
     */
    public static HtmlCallback htmlCallback = null;
    public static int curBannerPosition = -1;
    private static boolean isShowShare = false;
    private static boolean isGetInfo = false;
    /**
     * Debounce flag for shareFacebook. It is set when a call is accepted and cleared by a helper
     * thread after 2 seconds.
     */
    private static boolean isShareFb = false;

    public static int nativeWidth = 0;
    public static int nativeHeight = 0;
    public static int nativeX = 0;
    public static int nativeY = 0;
    /**
     * Debounce flag for showNativeAd, cleared the same way as isShareFb.
     */
    private static boolean isShowNativeAd = false;
    private static boolean isShowAllAd = false;
    /**
     * Level recorded by newShowAd; -1 until then.
     */
    public static int gameLevel = -1;
    /**
     * Unity object that receives the handleResult and CloseLoading messages for ads. On the first
     * run init sets it to "AdVedioCallBack".
     */
    public static String handleName = null;

    /**
     * The one PositionedImageDialog on screen, if any. showLargeIcon dismisses the previous dialog
     * before replacing it, and hiddenLargeIcon dismisses it but keeps the reference.
     */
    public static PositionedImageDialog dialog = null;

    public static String cur_pay_version = "2.0.6";

    public AdApi() {
    }

    /**
     * Stores the HTML callback before init so that every later result goes to it. init replaces
     * the empty handle name only on the first run, so a repeat initJava leaves handleName empty.
     */
    public static void initJava(Activity act, HtmlCallback mCallback) {
        htmlCallback = mCallback;
        setHandleName(act, "");
        init(act);
    }

    /**
     * The once-per-process part runs after the ad_types check. It picks the ad server, starts
     * analytics, stamps the start times and records the first launch. Then it initialises
     * AdController, payment, the package list and the country report. Those last steps share one
     * catch, so an exception in one skips the steps after it and is only logged.
     */
    public static void init(Activity act) {
        activ = act;
        if (isInit) {
            return;
        }
        DebugLogger.initDebugFlag(act);
        try {
            // getInt returns 0 for a missing key, so an absent ad_types gives "00". A null
            // metaData throws here and reaches the same catch.
            ApplicationInfo appInfo = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
            ad_type = "0" + appInfo.metaData.getInt("ad_types");
            Log.i("Logger", "ad_type：" + ad_type);
            if ("00".equals(ad_type)) {
                // Parsing "aa" always throws NumberFormatException, which moves the "00" case into
                // the catch below.
                Integer.parseInt("aa");
            }
        } catch (Exception e) {
            Log.i("Logger", "ad_type未配置");
            //未配置广告类型时故意崩溃
            String s = null;
            // The NullPointerException is raised inside the catch, outside any try, so it
            // propagates out of init and isInit stays false.
            s.toString();
        }
        // Overwrites any handle name set by initJava. It also creates the shared callback if none
        // exists yet.
        setHandleName(act, "AdVedioCallBack");
        // Set before the remaining steps, so if they fail, a later init does not retry them.
        isInit = true;
        mGameActivity = act;
        AdServerSelector.getInstance().selectAdServer();//判断默认选择的广告服务器
        FirebaseAnalyticsHelper.getInstance(act).init(act);
        FbAdLogger.scheduleInit(act);
        StatsHelper.initFlurry(act);
        AdServerSelector.getInstance().initFlurry(act);

        adStartTime = System.currentTimeMillis();
        videoStartTime = System.currentTimeMillis();
        rewardAdStartTime = System.currentTimeMillis();

        // The key is written once with commit, so firstLoginTime is set only on the launch that
        // finds it empty: the first after install or after app data is cleared.
        final SharedPreferences spf = act.getSharedPreferences("user_login_file", Context.MODE_PRIVATE);
        String isFirstLogin = spf.getString("user_login_key", "");
        if ("".equals(isFirstLogin)) {
            spf.edit().putString("user_login_key", "true").commit();
            firstLoginTime = System.currentTimeMillis();
        }
        try {
            game_startTimeStamp = System.currentTimeMillis();
            DebugLogger.logVerbose("init");
            AdController.init(act);
            StatsHelper.logActiveUser();
            // Starts payment. onCreate has its own once-only guard and does the PaymentManager
            // setup later on the UI thread.
            onCreate(act);
            PackageIconCache.getInstance().loadPackageList(act);
            CountryReporter.getInstance().reportCountry(act);
        } catch (Exception e) {
            DebugLogger.logException(e);
        }

    }

    /**
     * Drops calls made within about 2 seconds of the last accepted one: the flag is set here and a
     * background thread clears it after sleeping. The share itself runs on activ's UI thread, so
     * init must have run first.
     */
    public static void shareFacebook(final String msg, final String imgStr) {
        if (isShareFb) {
            return;
        }
        isShareFb = true;
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(2000);
                    isShareFb = false;
                } catch (Exception e) {
                    DebugLogger.logException(e);
                }
            }
        }.start();
        AdApi.activ.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FacebookShareHelper.getInstance().sharePhoto(msg, imgStr);
            }
        });
    }

    /**
     * Asks VungleChannel whether a Native ad is ready; any exception counts as not ready.
     */
    public static boolean isNativeAdReady() {
        try {
            return VungleChannel.getInstance().checkReady(AdGroup.AdType.Native);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the signing SHA-1 that DeviceInfo reports for the current activity, and logs it on
     * the way.
     */
    public static String getSha() {
        DebugLogger.logError("getsha");
        String sha = DeviceInfo.getSha1Signature(AdController.getCurrentActivity());
        DebugLogger.logError(sha);
        return sha;
    }

    public static String getDeviceID() {
        return DeviceHelper.getInstance().getAndroidId();
    }

    /**
     * Uses the same 2-second debounce as shareFacebook. The requested rectangle is stored in
     * nativeX, nativeY, nativeWidth and nativeHeight before the show call. A non-numeric point
     * makes parseInt throw; the exception is printed, and the flag still blocks calls until the
     * thread clears it.
     */
    public static void showNativeAd(String point, int x, int y, int width, int height) {
        try {
            DebugLogger.logError(point + " " + x + " " + y + " " + width + " " + height);
            if (isShowNativeAd) {
                return;
            }
            isShowNativeAd = true;
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(2000);
                        isShowNativeAd = false;
                    } catch (Exception e) {
                        DebugLogger.logException(e);
                    }
                }
            }.start();

            nativeX = x;
            nativeY = y;
            nativeWidth = width;
            nativeHeight = height;

            DebugLogger.logVerbose("showAd() ---> " + point);
            AdController.showAd(Integer.parseInt(point), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the native ad through AdMobChannel on activ's UI thread; it does not reset
     * isShowNativeAd.
     */
    public static void closeNativeAd() {
        DebugLogger.logVerbose("closeNativeAd");
        activ.runOnUiThread(() -> com.tencent.ads.channeltype.admob.AdMobChannel.getInstance().clearNativeAd());
    }

    /**
     * Builds a JSON payload from a new object and mGameActivity; returns an empty string if that
     * throws.
     */
    public static String getBasicData() {
        try {
            return DeviceInfo.buildJsonPayload(new JSONObject(), mGameActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Turns position into text and goes through showAd(Activity, String) with activ, which parses
     * it back.
     */
    public static void showAd(int position) {
        showAd(activ, "" + position);
    }

    /**
     * showBanner, showFullAd and showVideo run the same code: each posts showAd to the UI thread.
     * The ad shown therefore depends only on point, not on which of the three is called.
     */
    public static void showBanner(final Activity act, final String point) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAd(act, point);
            }
        });
    }

    /**
     * This overload only hides the banner. The one without an Activity destroys it.
     */
    public static void closeBannerAd(Activity act) {
        DebugLogger.logVerbose("closeBannerAd");
        AdController.hideBanner();
    }

    public static void closeBannerAd() {
        DebugLogger.logVerbose("closeBannerAd");
        AdController.destroyBanner();
    }


    public static void showFullAd(final Activity act, final String point) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAd(act, point);
            }
        });
    }

    public static void showVideo(final Activity act, final String point) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAd(act, point);
            }
        });
    }

    public static String getMcc() {
        return DeviceHelper.getInstance().getSimOperator();
    }

    /**
     * Stores point in positional, then parses it. A non-numeric point throws NumberFormatException
     * out of this method; when the call comes from showBanner, showFullAd or showVideo, it throws
     * on the UI thread.
     */
    public static void showAd(Activity act, String point) {
        positional = "" + point;
        DebugLogger.logVerbose("showAd() ---> " + point);
        AdController.showAd(Integer.parseInt(point), callback);
    }

    /**
     * Records level in gameLevel, then takes the same path as showAd.
     */
    public static void newShowAd(int point, int level) {
        DebugLogger.logVerbose("showAd() ---> " + point);
        gameLevel = level;
        // positional keeps its old value on this path.
        AdController.showAd(point, callback);
    }

    /**
     * Status 2 sends "2_<position>" to Unity and nothing to htmlCallback. Any other status sends
     * "0_<position>", to htmlCallback.onAdFail if it is set and otherwise to Unity. Example:
     * status 2 and position 5 with no HTML callback send "2_5".
     */
    public static void sendAdCallBack(int status, int position) {
        DebugLogger.logError("播放广告回调状态：" + status + "_" + position);
        if (status == 2) {
            if(htmlCallback == null){
                UnityPlayer.UnitySendMessage(handleName, "handleResult", "2_" + position);
            }
        } else {
            if(htmlCallback != null) {
            	htmlCallback.onAdFail(0+"_"+position);
            } else {	
            	UnityPlayer.UnitySendMessage(handleName, "handleResult", "0_" + position);
            }
        }
    }

    /**
     * Always replaces handleName but builds the listener only when callback is null. The activity
     * used for the IconAdView lookups is therefore the one from the first call.
     */
    public static void setHandleName(final Activity act, final String name) {
        handleName = name;
        if (callback == null) {
            callback = new AdStatusListener() {
                @Override
                public void onAdShown(int adType) {
                    DebugLogger.logVerbose("playing ---> " + adType);
                }

                @Override
                public void onAdNotReady(int adType) {
                    // Only adType 1 reacts: it logs the button and video count, shows a toast and,
                    // without an HTML callback, sends a bare "0" with no position. Both ad_type
                    // branches run the same steps.
                    DebugLogger.logVerbose("OnLimit ---> " + adType);
                    if (ad_type.equals("99")) {
                        if (adType == 1) {
                            FbAdLogger.logButtonAndVideoTimes();
                            AdApi.toast("please try later!");
                            if(htmlCallback == null) { 
                            	UnityPlayer.UnitySendMessage(handleName, "handleResult", "0");
                            }
                        }
                    } else {
                        if (adType == 1) {
                            FbAdLogger.logButtonAndVideoTimes();
                            AdApi.toast("please try later!");
                            if(htmlCallback == null) { 
                            	UnityPlayer.UnitySendMessage(handleName, "handleResult", "0");
                            }
                        }
                    }
                }

                @Override
                public void onPlaySuccess(int adType) {
                    DebugLogger.logVerbose("success ---> " + adType);
                    // With fallbackToAd set, every adType is reported as a video success.
                    // Otherwise only adType 1 is, and adType 0 only calls onFullClose for the HTML
                    // front end. The Unity message is "1_<lastPosition>" when IconAdView has a
                    // last position and "1" otherwise, so a lastPosition of "7" gives "1_7".
                    if (com.tencent.ads.toolbiz.AdController.getInstance().fallbackToAd) {
                        if(htmlCallback != null) { 
                        	htmlCallback.onVideoSuccess();
                        } else {
                            if (!"".equals(IconAdView.getInstance(act).lastPosition)) {
                            	UnityPlayer.UnitySendMessage(handleName, "handleResult", "1_" + IconAdView.getInstance(act).lastPosition);
                            } else {
                            	UnityPlayer.UnitySendMessage(handleName, "handleResult", "1");
                            }
                        }
                    } else {
                        if (adType == 1) {
                        	if(htmlCallback != null) { 
                            	htmlCallback.onVideoSuccess();
                        	} else {
                        		if (!"".equals(IconAdView.getInstance(act).lastPosition)) {
                        			UnityPlayer.UnitySendMessage(handleName, "handleResult", "1_" + IconAdView.getInstance(act).lastPosition);
                        		} else {
                        			UnityPlayer.UnitySendMessage(handleName, "handleResult", "1");
                        		}
                        	}
                        } else if (adType == 0) {
                        	if(htmlCallback != null) {
                        		htmlCallback.onFullClose();
                        	}
                        }
                    }
                }

                @Override
                public void onPlayFail(int adType) {
                    DebugLogger.logVerbose("fail ---> " + adType);
                }

                @Override
                public void onNoAd(int adType) {
                    DebugLogger.logVerbose("nodata ---> " + adType);
                }
            };
        }
    }

    
    /**
     * Unity front end only. It logs the whole seconds since game_startTimeStamp as load_time;
     * integer division turns 12,345 ms into "12".
     */
    public static void sendGameLoadCallBack() {
    	if(htmlCallback == null) { 
	        DebugLogger.logError("游戏启动回调2：");
	        String time = String.valueOf(( System.currentTimeMillis() - AdApi.game_startTimeStamp ) / 1000);
	        DebugLogger.logError("游戏启动回调所用时间：" + time);
	        HashMap<String, String> map = new HashMap<String, String>();
	        map.put("load_time", time);
	        FbAdLogger.logCustomEvent("game_loading_time", map);
    	}
    }

    /**
     * Reports at most once until app data is cleared, because the has_send flag lives in a
     * preferences file named after the package. With an HTML callback it only sets the flag.
     * Otherwise, if the flag is still false, it logs send_type with the elapsed seconds, sends
     * CloseLoading to Unity and then sets the flag.
     */
    public static void sendAdComplCallBack(String send_type) {
        SharedPreferences spf = AdApi.activ
                .getSharedPreferences(AdApi.activ.getPackageName() + "save_send_ad_complite", Context.MODE_PRIVATE);
        boolean has_send = spf.getBoolean("has_send", false);
        DebugLogger.logError("回调1：" + has_send);
        if(htmlCallback != null) {
        	SharedPreferences.Editor edit = spf.edit();
        	edit.putBoolean("has_send", true).commit();
        } else {	
	        if (!has_send) {
	            DebugLogger.logError("回调2：");
	            String time = String.valueOf((System.currentTimeMillis() - AdApi.game_startTimeStamp) / 1000);
	            DebugLogger.logError("回调所用时间：" + time);
	            HashMap<String, String> map = new HashMap<String, String>();
	            map.put("time", time);
	            FbAdLogger.logCustomEvent(send_type, map);
	
	            UnityPlayer.UnitySendMessage(handleName, "CloseLoading", "");
	            SharedPreferences.Editor edit = spf.edit();
	            edit.putBoolean("has_send", true).commit();
	        }
        }
    }

    /**
     * Unity only, like sendGameLoadCallBack, but it sends game_menu_time to both the ad logger and
     * the Firebase analytics helper.
     */
    public static void sendGameMenuCallBack() {
    	if(htmlCallback == null) { 
	        String time = String.valueOf(( System.currentTimeMillis() - AdApi.game_startTimeStamp ) / 1000);
	        DebugLogger.logError("游戏主界面回调所用时间：" + time);
	        HashMap<String, String> map = new HashMap<String, String>();
	        map.put("menu_time", time);
	        FbAdLogger.logCustomEvent("game_menu_time", map);
	        FirebaseAnalyticsHelper.getInstance(activ).logCustomEvent("game_menu_time", map);
    	}
    }

    private static Activity unityActivity;

    /**
     * Stores activity for closeApp, then shows an ok/cancel dialog on the UI thread. Ok sleeps
     * 1000 to 1999 ms (nextInt(1000) gives 0 to 999) inside the click handler, which blocks the UI
     * thread, then finishes the activity and exits the process. Cancel only closes the dialog.
     */
    public static void showExitDialog(final Activity activity, String message) {
        unityActivity = activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Thread.sleep(new Random().nextInt(1000) + 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.finish();
                System.exit(0);
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.show();
            }
        });
    }


    private static String MoreGame(final Activity act, String type) {
        return "";
    }

    public static void sendReward(String result) {
        DebugLogger.logError("sendReward---->" + result);
    }

    public static void showIntegralWall() {
        DebugLogger.logError("showIntegralWall");
    }

    public static void checkIntegralWall(String msg) {
        DebugLogger.logError("checkIntegralWall --->" + msg);
    }

    public static void toast(String msg) {
        AdController.showToast(msg);
    }

    /**
     * Shows message as the single item of a PhotoDialog on the current activity's UI thread;
     * tapping the item dismisses it. commonLog and the charge methods use it for error text.
     */
    public static void showAlertDialog(final String message) {
    	AdController.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	ArrayList<String> list = new ArrayList<String> ();
                list.add(message);
                final PhotoDialog optionCenterDialog = new PhotoDialog();
                optionCenterDialog.show(AdController.getCurrentActivity(), list);
                optionCenterDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        optionCenterDialog.dismiss();
                    }
                });
            }
        });
    }

    public static void linkTo(Activity mUnityPlayerActivity, String tag) {
        MoreGame(mUnityPlayerActivity, tag);
    }

    /**
     * Posts to the main looper. It acts only if showExitDialog has stored an activity, and then
     * finishes that activity and exits the process.
     */
    public static void closeApp() {
        Handler handler = new Handler(Looper.getMainLooper()) {
        };
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (unityActivity != null) {
                    unityActivity.finish();
                    System.exit(0);
                }
            }
        });
    }

    //图标事件回调
    public static void showIcon(Context context, int posX, int posY, int width, int height, boolean animation) {

    }

    public static void hiddenIcon() {
    }


    /**
     * Each game-event hook from here to the three-argument startGameLevels has an empty body, so
     * calling it has no effect.
     */
    public static void startGameLevels(int gameType, int gameLevel) {

    }

    public static void endGameLevels(int gameType, int gameLevel) {

    }

    public static void quitGameLevels(int gameType, int gameLevel) {

    }

    public static void consumeGoods(String goodsName, int i, String goodsType) {

    }

    public static void buyGoods(String goodsName, int i, String goodsType) {
    }

    public static void homePage() {

    }

    public static void playLevelTime(int gameType, int gameLevel, int createTime) {

    }

    public static void gameRelive() {

    }

    public static void roleChange() {

    }

    public static void startGameLevels(int gameType, int gameLevel, String order) {

    }
    
    
    /**
     * Runs on the current activity's UI thread. It dismisses any previous dialog, then shows a
     * PositionedImageDialog styled with the resource found by name. If imgName without its first
     * character passes isNumeric and has at least two characters, its first two digits name an ad
     * position. The dialog is then shown only if toolbiz.AdController returns a PositionConfig for
     * that position. Example: with "v1203", if "1203" passes isNumeric, the position is 12.
     */
    public static void showLargeIcon(final String imgName, final String position, final int posX, final int posY, final int width, final int height) {
        DebugLogger.logError("showVideoIcon");
        if (AdController.getCurrentActivity() != null) {
            AdController.getCurrentActivity().runOnUiThread(new Runnable() {
                public void run() {
                	int id = getResourceIdByName(AdController.getCurrentActivity(), DialogResources.dialogAlertStyle(), "style");
                	if(dialog != null) {
                		// The old dialog is dismissed even when the position check below blocks
                		// the new one, so a blocked call still hides the old image.
                		dialog.dismiss();
                	}
                	// An empty imgName makes substring(1) throw here, on the UI thread.
                	String name = imgName.substring(1);
            	    if(DeviceHelper.getInstance().isNumeric(name) && name.length() >= 2) {
            	    	name = name.substring(0, 2);
	            		PositionConfig data = com.tencent.ads.toolbiz.AdController.getInstance().getPositionAd(Integer.parseInt(name));
	            		if (data == null) {
	                        DebugLogger.logInfo(String.format("位置%d的视频按钮不能显示(服务器控制)", Integer.parseInt(name)));
	                        return;
	                    }
            	    }
                	dialog = new PositionedImageDialog(AdController.getCurrentActivity(), imgName, position, posX, posY, width, height, id);
                	dialog.show();
                }
            });
        }
    }
    
    public static void hiddenLargeIcon() {
        if (AdController.getCurrentActivity() != null) {
            AdController.getCurrentActivity().runOnUiThread(new Runnable() {
                public void run() {
                	if(dialog != null) {
                		dialog.dismiss();
                	}
                }
            });
        }
    }

    /**
     * Forwards to IconAdView.showImage on the UI thread; does nothing when there is no current
     * activity.
     */
    public static void showVideoIcon(final String imgName, final String position, final int posX, final int posY, final int width, final int height, final boolean animation) {
        DebugLogger.logError("showVideoIcon");
        if (AdController.getCurrentActivity() != null) {
            AdController.getCurrentActivity().runOnUiThread(new Runnable() {
                public void run() {
                    IconAdView.getInstance(AdController.getCurrentActivity()).showImage(imgName, position, posX, posY, width, height, animation);
                }
            });
        }
    }


    /**
     * 显示视频小图标
     */
    public static void showVideoIconPop(final String imgName, final String position, final int posX, final int posY, final int width, final int height, final boolean isShowAni) {
        DebugLogger.logError("showVideoIconPop");
        if (AdController.getCurrentActivity() != null) {
            AdController.getCurrentActivity().runOnUiThread(new Runnable() {
                public void run() {
                    IconAdView.getInstance(AdController.getCurrentActivity()).showIcon(imgName, position, posX, posY, width, height, isShowAni);
                }
            });
        }
    }

    public static void showDoubleIcon(final String imgName, final String position, final int posX, final int posY, final int width, final int height, final boolean isShowAni) {
        DebugLogger.logError("showDoubleIcon");
    }


    /**
     * Hit test against the IconAdView of the current activity; false when there is no activity.
     * checkVideoIconClickAttention does the same but passes tag on to checkClickAndMark.
     */
    public static boolean checkVideoIconClick(float posX, float posY) {
        DebugLogger.logError("点击区域:" + "[" + posX + "," + posY + "]");
        if (AdController.getCurrentActivity() != null) {
            return IconAdView.getInstance(AdController.getCurrentActivity()).checkClick(posX, posY);
        }
        return false;
    }

    public static boolean checkVideoIconClickAttention(float posX, float posY, String tag) {
        DebugLogger.logError("点击区域:" + "[" + posX + "," + posY + "]");
        if (AdController.getCurrentActivity() != null) {
            return IconAdView.getInstance(AdController.getCurrentActivity()).checkClickAndMark(posX, posY, tag);
        }
        return false;
    }

    /**
     * Always returns false after logging the point.
     */
    public static boolean checkVideoIconClickDouble(float posX, float posY) {
        DebugLogger.logError("点击区域:" + "[" + posX + "," + posY + "]");
        return false;
    }

    /**
     * Releases the IconAdView on the UI thread rather than only hiding it.
     */
    public static void hiddenVideoIcon() {
        DebugLogger.logError("hiddenVideoIcon");
        if (AdController.getCurrentActivity() != null) {
            AdController.getCurrentActivity().runOnUiThread(new Runnable() {
                public void run() {
                    IconAdView.getInstance(AdController.getCurrentActivity()).release();
                }
            });
        }
    }

    /**
     * These three checks only forward to toolbiz.AdController.
     */
    public static boolean checkVideoIsReadyToPlay() {
        return com.tencent.ads.toolbiz.AdController.getInstance().canShowVideo();
    }

    public static boolean checkFullIsReadyToPlay() {
        return com.tencent.ads.toolbiz.AdController.getInstance().canShowAd();
    }

    public static boolean checkBannerIsReadyToPlay() {
        return com.tencent.ads.toolbiz.AdController.getInstance().canShowBanner();
    }

    /**
     * The stats methods down to userControl log a tag and pass their arguments unchanged to
     * StatsHelper.
     */
    public static void gotoGameLevels(String carinfo, int level, int challengeTimes, int sameLevelChallengeTimes) {
        DebugLogger.logError("关卡日志");
        StatsHelper.logLevel(carinfo, level, challengeTimes, sameLevelChallengeTimes);
    }

    public static void getGoods(String carinfo, int score, int deadRunOverCount, int totalRunOverCount) {
        DebugLogger.logError("获取物品");
        StatsHelper.logGetGoods(carinfo, score, deadRunOverCount, totalRunOverCount);
    }

    /**
     * Overloads the empty consumeGoods(String, int, String); only this four-int-argument form does
     * anything.
     */
    public static void consumeGoods(String carinfo, int curRunOverCount, int deadRunOverCount, int totalRunOverCount) {
        DebugLogger.logError("物品消耗");
        StatsHelper.logConsumeGoods(carinfo, curRunOverCount, deadRunOverCount, totalRunOverCount);
    }

    public static void buttonClick(String carinfo, int level) {
        DebugLogger.logError("按钮点击");
        StatsHelper.logButton(carinfo, level);
    }


    public static void userCar(String carinfo, int checkPoint) {
        DebugLogger.logError("玩家日志");
        StatsHelper.logUserLevel(carinfo, checkPoint);
    }

    public static void userControl(int control, String percent1, String percent2) {
        DebugLogger.logError("控制日志");
        StatsHelper.logControl(control, percent1, percent2);
    }


    //按名称获取资源ID
    private static int getResourceIdByName(Context context, String resName, String resType) {
        int resId = 0;
        try {
            resId = context.getApplicationContext().getResources().getIdentifier(resName, resType, context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }

    /**
     * Sends car_id to StatsHelper, the ad logger and the Firebase helper. The empty catch drops
     * any failure without logging it, unlike the methods after it.
     */
    public static void userCarInfos(String carinfo) {
        try {
            DebugLogger.logError("玩家车辆日志");
            StatsHelper.logUserCar(carinfo);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("car_id", carinfo);
            FbAdLogger.logCustomEvent("user_log", map);
            FirebaseAnalyticsHelper.getInstance(activ).logCustomEvent("user_log", map);
        } catch (Exception e) {
        }
    }

    /**
     * The level is part of the event name, so each level gets its own event. For example, level 3
     * logs "enter_level_3_log" with car_id, level and challenge_times to all three loggers.
     */
    public static void enterGameLevels(String carid, int level, int challengeTimes) {
        try {
            DebugLogger.logError("进入关卡");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("car_id", carid);
            map.put("level", String.valueOf(level));
            map.put("challenge_times", String.valueOf(challengeTimes));
            StatsHelper.logEvent("enter_level_" + level + "_log", map);
            FbAdLogger.logCustomEvent("enter_level_" + level + "_log", map);
            FirebaseAnalyticsHelper.getInstance(activ).logCustomEvent("enter_level_" + level + "_log", map);
        } catch (Exception e) {
            DebugLogger.logException(e);
        }
    }

    /**
     * Same naming as enterGameLevels: level 4 logs "quit_level_4_log" with all six fields to the
     * three loggers.
     */
    public static void quitGameLevels(String carid, int result, int level, int coinTimes, int videoTimes, int challengeTimes) {
        try {
            DebugLogger.logError("关卡日志");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("car_id", carid);
            map.put("result", String.valueOf(result));
            map.put("level", String.valueOf(level));
            map.put("coin_times", String.valueOf(coinTimes));
            map.put("video_times", String.valueOf(videoTimes));
            map.put("challenge_times", String.valueOf(challengeTimes));
            StatsHelper.logEvent("quit_level_" + level + "_log", map);
            FbAdLogger.logCustomEvent("quit_level_" + level + "_log", map);
            FirebaseAnalyticsHelper.getInstance(activ).logCustomEvent("quit_level_" + level + "_log", map);
        } catch (Exception e) {
            DebugLogger.logException(e);
        }
    }

    public static void consume(String car_id, int position, int level) {
        try {
            DebugLogger.logError("物品消耗");
            StatsHelper.logConsume(car_id, position, level);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("car_id", car_id);
            map.put("position", String.valueOf(position));
            map.put("level", String.valueOf(level));
            FbAdLogger.logCustomEvent("consume_log", map);
            FirebaseAnalyticsHelper.getInstance(activ).logCustomEvent("consume_log", map);
        } catch (Exception e) {
            DebugLogger.logException(e);
        }
    }

    /**
     * Parses params as comma-separated key=value pairs and sends logName with that map to all
     * three loggers; an empty logName sends nothing. A pair must split into exactly two parts:
     * "a=1,b=2" gives {a=1, b=2}, while "a=" splits into one part and "a=1=2" into three, so both
     * are skipped. A later duplicate key overwrites the earlier value. Any exception, such as a
     * null params, shows an alert.
     */
    public static void commonLog(String logName, String params) {
        try {
            DebugLogger.logError("commonLog --> logName=" + logName + "   params = " + params);
            HashMap<String, String> map = new HashMap<String, String>();
            if (!"".equals(params)) {
                if (params.contains(",")) {
                    String[] pairs = params.split(",");
                    for (String pair : pairs) {
                        if (pair.contains("=")) {
                            String[] keyValue = pair.split("=");
                            if (keyValue.length == 2) {
                                map.put(keyValue[0], keyValue[1]);
                            }
                        }
                    }
                } else {
                    if (params.contains("=")) {
                        String[] keyValue = params.split("=");
                        if (keyValue.length == 2) {
                            map.put(keyValue[0], keyValue[1]);
                        }
                    }
                }
            }

            if (!"".equals(logName)) {
                FbAdLogger.logCustomEvent(logName, map);
                FirebaseAnalyticsHelper.getInstance(activ).logCustomEvent(logName, map);
                StatsHelper.logEvent(logName, map);
            }
        } catch (Exception e) {
            DebugLogger.logException(e);
            showAlertDialog("日志格式异常!!!");
        }
    }

    public static void showPackageList(int posx, int posy, int width, int height, int cols, int tag) {
        AdOverlay.getInstance().showGrid(AdController.getCurrentActivity(), posx, posy, width, height, cols, tag);
    }

    ///////////////////////////////////////// 广告内购 ///////////////////////////////
    private static Activity mGameActivity = null;
    /**
     * Set by the doCharge overloads that take payStr; payPosition is set only by the
     * three-argument one.
     */
    public static String PayStr = "";
    public static String payPosition = "0";
    public static int payLevel = -1;
    /**
     * newDoCharge sets this together with chargeProduceId, Payposition and payLevel.
     */
    public static String payProductId = "0";
    public static int Payposition = 0;

    // SDK 的初始化，这里方法只需要一次在进入游戏时调用即可
    private static boolean isInitPay = false;

    /**
     * 存放计费点
     */
    public static String chargeProduceId = "";

    /**
     * The flag is set at once, but mGameActivity and PaymentManager are set up only when the
     * posted runnable runs on the UI thread. mResultCb is taken from PaymentManager.resultCallback
     * once, before PaymentManager init, and only while it is still null.
     */
    public static void onCreate(final Activity act) {
        if (isInitPay) {
        	Log.d("PaymentGpPay", "已经初始化");
            return;
        }
        isInitPay = true;
        Log.d("PaymentGpPay", "初始化init");
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	mGameActivity = act;
                if (mResultCb == null) {
					mResultCb = PaymentManager.resultCallback;
                    PaymentManager.getInstance().init(act);
                }
            }
        });

    }

    public static PermissionCallback getPaymentCb() {
        return mResultCb;
    }

    /**
     * Opens PayActivity from mGameActivity; does nothing before mGameActivity is set.
     */
    public static void doPay() {
    	if(mGameActivity == null){
            return;
        }
    	Intent intent = new Intent(mGameActivity, PayActivity.class);
    	mGameActivity.startActivity(intent);
    }
    
    /**
     * On a payment test device it skips the purchase and reports success to
     * PaymentManager.callbackTarget straight away. Otherwise it checks the network on the UI
     * thread. With no network it shows a toast and reports code 2 with payId through mResultCb;
     * with a network it starts the purchase with the offer flag set to false.
     */
    public static void doCharge(final String payId) {

    	if(mGameActivity == null){
            return;
        }

    	Log.d("PaymentGpPay", "payId=" + payId + "  mGameActivity +"+mGameActivity.getLocalClassName());
    	
    	String android_id = Secure.getString(mGameActivity.getContentResolver(), Secure.ANDROID_ID);
    	DebugLogger.logError("PaymentGpPay=" + android_id);
    	
        if (isPaymentTestDevice(mGameActivity, android_id)) {
        	
        	// A non-empty chargeProduceId is reported instead of payId. newDoCharge,
        	// doChargeForString and offerCharge set it, and this method does not clear it.
        	if("".equals(chargeProduceId)){
				UnityPlayer.UnitySendMessage(PaymentManager.callbackTarget, "handleResult", "1_" + payId);
            }else {
        		UnityPlayer.UnitySendMessage(PaymentManager.callbackTarget, "handleResult", "1_" + chargeProduceId);
        	}
            DebugLogger.logVerbose("支付成功，发奖");
            return;
        }


        mGameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!PayUtils.isNetworkAvailable(mGameActivity)) {
                	Toast.makeText(mGameActivity, "请检查网络后重试！", Toast.LENGTH_SHORT).show();
                	Log.e("PaymentGpPay", "doCharge:" + PayUtils.isNetworkAvailable(mGameActivity));
					mResultCb.onPermissionResult(2, new String[]{String.valueOf(payId)});
                    return;
                }

                PaymentManager.getInstance().pay(mGameActivity, mResultCb, payId, false);

            }
        });
    }

    /**
     * Same flow as doCharge(String), but it uses the given activity; the parameter hides the
     * static mGameActivity for the whole method.
     */
    public static void doCharge(final String payId,Activity mGameActivity) {
        if(mGameActivity == null){
            return;
        }
        Log.d("PaymentGpPay", "payId=" + payId + "  mGameActivity +"+mGameActivity.getLocalClassName());


        String android_id = Secure.getString(mGameActivity.getContentResolver(), Secure.ANDROID_ID);
        DebugLogger.logError("PaymentGpPay=" + android_id);

        if (isPaymentTestDevice(mGameActivity, android_id)) {

            if("".equals(chargeProduceId)){
                UnityPlayer.UnitySendMessage(PaymentManager.callbackTarget, "handleResult", "1_" + payId);
            }else {
                UnityPlayer.UnitySendMessage(PaymentManager.callbackTarget, "handleResult", "1_" + chargeProduceId);
            }
            DebugLogger.logVerbose("支付成功，发奖");
            return;
        }


        mGameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!PayUtils.isNetworkAvailable(mGameActivity)) {
                    Toast.makeText(mGameActivity, "请检查网络后重试！", Toast.LENGTH_SHORT).show();
                    Log.e("PaymentGpPay", "doCharge:" + PayUtils.isNetworkAvailable(mGameActivity));
                    mResultCb.onPermissionResult(2, new String[]{String.valueOf(payId)});
                    return;
                }

                PaymentManager.getInstance().pay(mGameActivity, mResultCb, payId, false);

            }
        });
    }


    /**
     * Stores payStr and position for later reads, then charges payId through the one-argument
     * doCharge.
     */
    public static void doCharge(final String payId, String payStr, String position) {
        Log.d("PaymentGpPay", "费用" + payId + payStr + position);
        PayStr = payStr;
        payPosition = position;
        doCharge(payId);
    }

    public static void doCharge(final String payId, String payStr) {
        Log.d("PaymentGpPay", "费用" + payId + payStr);
        PayStr = payStr;
        doCharge(payId);
    }

    /**
     * Stores the product id, position and level, then charges only if the id is in PayConfig's
     * product list; an unknown id shows an alert instead. Matching is exact, unlike
     * doChargeForString, which trims the input first: " gold" fails here but matches there.
     */
    public static void newDoCharge(String v, int position, int level) {
        Log.d("PaymentGpPay", "费用" + v);
        String productId = v;
        chargeProduceId = productId;
        payProductId = productId;
        Payposition = position;
        payLevel = level;
        Log.d("PaymentGpPay", "level" + AdApi.payLevel);
        // The product list is fetched again from PayConfig for each loop test and each element
        // read.
        for (int i = 0; i < PayConfig.getInstance(mGameActivity).getProductIds().size(); i++) {
            String prodId = PayConfig.getInstance(mGameActivity).getProductIds().get(i);
            if (productId.equals(prodId)) {
                doCharge(prodId);
                return;
            }
        }

        AdApi.showAlertDialog("计费点不存在");
    }

    public static String getAndroidId(Context context) {
        return Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
    }

    /**
     * True only on a debuggable build whose ANDROID_ID equals one of the two listed values. A
     * non-debuggable build never takes the test path, whatever the id.
     */
    private static boolean isPaymentTestDevice(Context context, String androidId) {
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return debuggable && ("1dbf13b118d6069c".equals(androidId) || "f29a352ac299b8a".equals(androidId));
    }


    /**
     * Sets the Unity object for payment results, which is separate from handleName for ad results;
     * a null or empty name throws NullPointerException.
     */
    public static void setHandleName(String name) {
        if (null == name || name.equals("")) {
            throw new NullPointerException("handle name is null");
        }
        PaymentManager.callbackTarget = name;
    }

    /**
     * Trims the id before matching it against PayConfig. chargeProduceId keeps the untrimmed text,
     * while the charge uses the matched list entry.
     */
    public static void doChargeForString(String v) {
        Log.d("PaymentGpPay", "费用" + v);
        String productId = v;
        chargeProduceId = productId;
        for (int i = 0; i < PayConfig.getInstance(mGameActivity).getProductIds().size(); i++) {
            String prodId = PayConfig.getInstance(mGameActivity).getProductIds().get(i);
            if (productId.trim().equals(prodId)) {
                doCharge(prodId);
                return;
            }
        }

        AdApi.showAlertDialog("计费点不存在");
    }

    /**
     * 处理未处理完成的订单
     */
    public static void checkOffer(String productId) {
        // Forwards productId to PaymentManager.consume.
        PaymentManager.getInstance().consume(productId);
    }

    /**
     * offer 类型的订单处理
     */
    public static void offerCharge(String v) {
        Log.d("PaymentGpPay", "费用" + v);
        String productId = v;
        chargeProduceId = productId;
        int payId = -1;
        for (int i = 0; i < PayConfig.getInstance(mGameActivity).getProductIds().size(); i++) {
            String prodId = PayConfig.getInstance(mGameActivity).getProductIds().get(i);
            if (productId.trim().equals(prodId)) {
                payId = i;
                break;
            }
        }
        if (payId == -1) {
            AdApi.showAlertDialog("计费点不存在");
        } else {
            final int mPayId = payId;
            mGameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!PayUtils.isNetworkAvailable(mGameActivity)) {
                        Log.e("PaymentGpPay", "doCharge:" + PayUtils.isNetworkAvailable(mGameActivity));
                        mResultCb.onPermissionResult(2, new String[]{String.valueOf(mPayId)});
                        return;
                    }
                    PaymentManager.getInstance().pay(mGameActivity, mResultCb, productId, true);

                }
            });
        }
    }

    /**
     * Encodes the bytes of text, taken in the platform default charset, with key through AdCrypto.
     * Returns an empty string on any exception, including a null text.
     */
    public static String encodingString(String key, String text) {
        try {
            DebugLogger.logError("encodingString");
            return AdCrypto.encode(key, text.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
