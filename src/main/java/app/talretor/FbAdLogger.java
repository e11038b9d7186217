/*
 * Sends analytics events to the Facebook App Events SDK for ad loads, shows and clicks, app
 * launches and return visits, and attaches a rounded free-memory figure to some of them.
 * scheduleInit must run first. It stores the context that every lazily created AppEventsLogger and
 * every preference file relies on, and about 500 ms later it runs the launch, active-user and
 * login-streak loggers on the main thread. Once-per-process flags and counters live in static
 * fields and reset with the process. Launch counts, first-visit times and already-sent markers
 * persist in four SharedPreferences files. Apart from logStartInit, the public log methods send
 * nothing while enabled is false.
 */
package app.talretor;

import app.ads.ui.DebugLogger;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.facebook.appevents.AppEventsLogger;
import com.tencent.sdk.AdApi;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class FbAdLogger {
    /**
     * Set only by scheduleInit. Lazy logger creation, the preference files and getAvailMemory all
     * read it, so scheduleInit has to run before any other method here.
     */
    private static Context appContext = null;
    /**
     * Gate checked by the log methods; when it is false they return without sending anything,
     * though some still write their debug line first.
     */
    private static Boolean enabled = true;
    /**
     * Created on first use from appContext by whichever log method runs first, then shared by all
     * of them.
     */
    private static AppEventsLogger fbLogger = null;
    /**
     * Per-process flags. The first full-screen or video show in a process also sends the
     * first-show and memory events, and after that the flag stays true until the process restarts.
     */
    private static boolean fullShown = false;
    private static boolean videoShown = false;
    /**
     * Show counts keyed by ad kind ("full", "video", "native"), kept in memory only.
     */
    private static HashMap<String, Integer> adShowTimes = new HashMap<String, Integer>();
    /**
     * Holds the last sent-marker read in logLoginThreeTimes; it only steers that method's own
     * check.
     */
    private static boolean loginContinueSent = false;

    /**
     * Bound to the main looper, so the startup loggers run on the UI thread whichever thread posts
     * message 10001.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only message 10001, posted by scheduleInit, starts the startup sequence. It runs the
            // launch count first, then the active-user day, then the login-day and
            // three-day-streak checks, and each step reads and writes its own preference file.
            if (msg.what == 10001) {
                DebugLogger.logError("fb统计初始化");
                logStartInit();
                logActiveUser();
                logLoginTimes();
                logLoginThreeTimes();
            }
        }
    };

    /**
     * Ad names whose first successful full-screen or video load has already been sent in this
     * process; only the presence of a key matters.
     */
    private static HashMap<String, Boolean> fullInitLogged = new HashMap<String, Boolean>();
    private static HashMap<String, Boolean> videoInitLogged = new HashMap<String, Boolean>();

    /**
     * The context must be an Activity because of the cast, and it is kept as appContext for every
     * later call. The delayed message goes through the main-thread handler, so the startup events
     * fire about 500 ms after this call on the UI thread, not on the helper thread that posts the
     * message.
     */
    public static void scheduleInit(Context context) {
        appContext = context;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Thread() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessageDelayed(10001, 500);
                    }
                }.start();
            }

        });
    }

    /**
     * Sent under the shared event name click_log, with the kind of click carried in the type
     * parameter rather than in the event name.
     */
    public static void logClickVideoButton(String position){
        if(enabled){
            DebugLogger.logInfo("click_video_button --> position="+position);
            if (fbLogger == null) {
                fbLogger = AppEventsLogger.newLogger(appContext);
            }
            Bundle params = new Bundle();
            params.putString("position",position);
            params.putString("type","click_video_button");
            fbLogger.logEvent("click_log", params);
        }
    }

    /**
     * adType appears only in the debug line; the event itself carries just ad_name and position.
     */
    public static void logClickVideoAd(String position,String adType,String adName){
        if(enabled){
            DebugLogger.logInfo("click_video_ad --> position="+position+",adType="+adType+",adName="+adName);
            if (fbLogger == null) {
                fbLogger = AppEventsLogger.newLogger(appContext);
            }
            Bundle params = new Bundle();
            params.putString("ad_name",adName);
            params.putString("position",position);
            fbLogger.logEvent("click_video_ad", params);
        }
    }

    /**
     * As with video ad clicks, adType reaches only the debug line, and the event carries ad_name
     * and position.
     */
    public static void logClickFullAd(String position,String adType,String adName){
        if(enabled){
            DebugLogger.logInfo("click_full_ad --> position="+position+",adType="+adType+",adName="+adName);
            if (fbLogger == null) {
                fbLogger = AppEventsLogger.newLogger(appContext);
            }
            Bundle params = new Bundle();
            params.putString("ad_name",adName);
            params.putString("position",position);
            fbLogger.logEvent("click_full_ad", params);
        }
    }

    /**
     * Native clicks take no ad type at all; the event carries ad_name and position under
     * click_native_ad.
     */
    public static void logClickNativeAd(String position,String adName){
        if(enabled){
            DebugLogger.logInfo("click_native_ad --> position="+position+",adName="+adName);
            if (fbLogger == null) {
                fbLogger = AppEventsLogger.newLogger(appContext);
            }
            Bundle params = new Bundle();
            params.putString("ad_name", adName);
            params.putString("position",position);
            fbLogger.logEvent("click_native_ad", params);
        }
    }

    /**
     * The first call in a process sends first_show_full_log and first_show_full_memory before the
     * regular event. The same bundle then goes out twice, as show_full_ad and as
     * show_full_ad_<position>, so each slot has its own event name; for example, position 3 gives
     * show_full_ad_3.
     */
    public static void logShowFullAd(String adName, int position) {
        if (enabled) {
            DebugLogger.logError("FbSdk展示插屏");
            if (fbLogger == null) {
                fbLogger = AppEventsLogger.newLogger(appContext);
            }
            if(!fullShown){
                logFirstShowFull(adName, position);
                logFirstShowFullMemory();
                fullShown = true;
            }
            Bundle params = new Bundle();
            params.putString("ad_name", adName);
            params.putString("position",String.valueOf(position));
            //用户展示插屏次数
            params.putString("times",String.valueOf(incrementTimes("full")+1));
            int gameLevel = AdApi.gameLevel;
            // When AdApi.gameLevel is -1 the level parameter is left out entirely; every show
            // event uses the same check.
            if(gameLevel != -1){
                //用户通关难度
                params.putString("level",String.valueOf(gameLevel));
            }
            fbLogger.logEvent("show_full_ad", params);
            fbLogger.logEvent("show_full_ad_"+position, params);
        }
    }

    /**
     * Unlike full-screen and video shows, native shows have no first-show event and no
     * per-position event name, and they use their own "native" counter.
     */
    public static void logShowNativeAd(String adName, int position) {
        if (enabled) {
            DebugLogger.logError("show native");
            if (fbLogger == null) {
                fbLogger = AppEventsLogger.newLogger(appContext);
            }
            Bundle params = new Bundle();
            params.putString("ad_name", adName);
            params.putString("position",String.valueOf(position));
            //用户展示原生广告次数
            params.putString("times",String.valueOf(incrementTimes("native")+1));
            int gameLevel = AdApi.gameLevel;
            if(gameLevel != -1){
                //用户通关难度
                params.putString("level",String.valueOf(gameLevel));
            }
            fbLogger.logEvent("show_native_ad", params);
        }
    }

    /**
     * Does not create fbLogger itself; logShowFullAd creates it before calling. Any exception
     * inside is caught and printed instead of reaching the ad code.
     */
    public static void logFirstShowFull(String adName, int position) {
        try {
            DebugLogger.logError("firstShowFullLog " + " adName = " + adName + " position = " + position);
            if (enabled) {
                Bundle params = new Bundle();
                params.putString("position", String.valueOf(position));
                params.putString("ad_name", adName);
                int gameLevel = AdApi.gameLevel;
                if(gameLevel != -1){
                    //用户通关难度
                    params.putString("level",String.valueOf(gameLevel));
                }
                fbLogger.logEvent("first_show_full_log", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Video version of logFirstShowFull, sent as first_show_Video_log in exactly that casing; it
     * also expects fbLogger to exist already, as logShowVideoAd ensures.
     */
    public static void logFirstShowVideo(String adName, int position){
        try {
            DebugLogger.logError("firstShowVideoLog " + " adName = " + adName + " position = " + position);
            if (enabled) {
                Bundle params = new Bundle();
                params.putString("position", String.valueOf(position));
                params.putString("ad_name", adName);
                int gameLevel = AdApi.gameLevel;
                if(gameLevel != -1){
                    //用户通关难度
                    params.putString("level",String.valueOf(gameLevel));
                }
                fbLogger.logEvent("first_show_Video_log", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides the first-show handling and the twin show_video_ad and show_video_ad_<position>
     * events, each call raises videoShowTimes through incVideoShowTimes, which sends
     * button_and_video_times at once. One video show therefore produces three events, or five on
     * the first show in a process.
     */
    public static void logShowVideoAd(String adName, int position) {
        DebugLogger.logError("FbSdk展示视频");
        if (enabled) {
            if (fbLogger == null) {
                fbLogger = AppEventsLogger.newLogger(appContext);
            }
            if(!videoShown){
                logFirstShowVideo(adName, position);
                logFirstShowVideoMemory();
                videoShown = true;
            }
            Bundle params = new Bundle();
            params.putString("ad_name", adName);
            params.putString("position",String.valueOf(position));
            //用户展示视频次数
            params.putString("times",String.valueOf(incrementTimes("video")+1));
            int gameLevel = AdApi.gameLevel;
            if(gameLevel != -1){
                //用户通关难度
                params.putString("level",String.valueOf(gameLevel));
            }
            fbLogger.logEvent("show_video_ad", params);
            fbLogger.logEvent("show_video_ad_"+position, params);
            incVideoShowTimes();
        }
    }

    /**
     * Returns the count stored before this call and stores one more, treating an absent key as 0.
     * For example, with "video" at 2 it returns 2 and stores 3. The map lives in memory only, so
     * counts restart with the process.
     */
    private static int incrementTimes(String adType){
        int times = 0;
        if(adShowTimes.containsKey(adType)){
            times = adShowTimes.get(adType);
        }
        adShowTimes.put(adType, times+1);

        return times;
    }

    /**
     * Banner shows have no counter, no first-show event and no per-position event name; only the
     * level rule is shared with the other show events.
     */
    public static void logShowBanner(String adName, int position) {
        DebugLogger.logError("FbSdk展示Banner");
        if (enabled) {
            if (fbLogger == null) {
                fbLogger = AppEventsLogger.newLogger(appContext);
            }
            Bundle params = new Bundle();
            params.putString("ad_name", adName);
            params.putString("position",String.valueOf(position));
            int gameLevel = AdApi.gameLevel;
            if(gameLevel != -1){
                //用户通关难度
                params.putString("level",String.valueOf(gameLevel));
            }
            fbLogger.logEvent("show_banner_ad", params);
        }
    }

    /**
     * Counts distinct calendar days with a visit during the six days after the first visit, and
     * sends login_<n>day once for each n. After the first call, an event is sent only when 1 to 6
     * calendar days have passed since the first visit and the last recorded visit was on an
     * earlier day. Example: with a first visit on day 0, visits on days 2 and 5 send login_1day
     * and login_2day. A second visit on day 2 sends nothing, because the last visit was that same
     * day.
     */
    public static void logLoginTimes() {
        if (enabled) {
            DebugLogger.logInfo("loginTimes");
            if (fbLogger == null) {
                fbLogger = AppEventsLogger.newLogger(appContext);
            }
            SharedPreferences spf = appContext.getSharedPreferences("user_login_files",Context.MODE_PRIVATE);
            long firstLoginTime = spf.getLong("user_first_login_time",0);
            long time = System.currentTimeMillis();
            if (firstLoginTime == 0) {
                // Both times are written on the very first call so that the next visit has
                // something to compare against; nothing is sent that day.
                spf.edit().putLong("user_first_login_time", time).commit();
                spf.edit().putLong("user_last_login_time", time).commit();
            } else {
                long firstDay = spf.getLong("user_first_login_time",0);
                int login_days = daysBetween(new Date(firstDay),new Date());
                // Visits on the first day (0) or from the seventh day on (above 6) change nothing,
                // not even the stored last-visit time.
                if (login_days > 0 && login_days <= 6) {
                    //比较两次登陆游戏的时间是否大于一天
                    long lastTime = spf.getLong("user_last_login_time",0);
                    if (daysBetween(new Date(lastTime),new Date()) > 0) {
                        int days = spf.getInt("login_day_key", 0);
                        spf.edit().putLong("user_last_login_time", System.currentTimeMillis()).commit();
                        days++;
                        spf.edit().putInt("login_day_key", days).commit();
                        String key = "login_" + days + "day";
                        // The per-key marker is stored in the preference file, so each
                        // login_<n>day is sent at most once while that file is kept.
                        boolean alreadySent = spf.getBoolean(key, false);
                        if (!alreadySent) {
                            Bundle params = new Bundle();
                            params.putString("type", key);
                            fbLogger.logEvent("login_log", params);
                            spf.edit().putBoolean(key, true).commit();
                        }
                    }
                }
            }
        }
    }

    /**
     * Tracks visits on consecutive calendar days and sends logincontinue_3day once the third such
     * day is reached. A visit exactly one day after the stored one extends the streak and moves
     * the stored time, and a same-day visit does nothing. Any other gap restarts the streak from
     * now, unless the event was already sent; in that case the counter and time are left as they
     * are. Example: visits on days 0, 1 and 2 raise the counter to 1 and then to 2, and the day-2
     * visit sends the event.
     */
    public static void logLoginThreeTimes(){
        if (enabled) {
            DebugLogger.logInfo("loginThreeTimes");
            if (fbLogger == null) {
                fbLogger = AppEventsLogger.newLogger(appContext);
            }
            SharedPreferences spf = appContext.getSharedPreferences("user_logincontinue_files",Context.MODE_PRIVATE);
            long lastLoginTime = spf.getLong("user_last_logincontinue_time",0);
            long time = System.currentTimeMillis();
            if (lastLoginTime == 0) {
                //记录第一次登陆时间
                DebugLogger.logError("1天facebook");
                spf.edit().putLong("user_last_logincontinue_time", time).commit();
            } else {
                //比较两次登陆游戏的时间是否相隔一天
                long lastTime = spf.getLong("user_last_logincontinue_time",0);
                // A result of exactly 1 means the previous calendar day whatever the hours, so a
                // visit at 23:00 followed by one at 01:00 still extends the streak.
                if (daysBetween(new Date(lastTime),new Date()) == 1) {
                    int days = spf.getInt("logincontinue_day_key", 0);
                    spf.edit().putLong("user_last_logincontinue_time", System.currentTimeMillis()).commit();
                    days++;
                    spf.edit().putInt("logincontinue_day_key", days).commit();
                    // days + 1 is the streak length counting the first day; for example, counter 2
                    // means three consecutive days.
                    DebugLogger.logError(days + 1 + "天facebook");
                    // Only the step to counter 2 sends anything; later consecutive days keep
                    // raising the counter without another event.
                    if (days == 2) {
                        String key = "logincontinue_" + (days + 1) + "day";
                        loginContinueSent = spf.getBoolean(key, false);
                        if (!loginContinueSent) {
                            Bundle params = new Bundle();
                            params.putString("type", key);
                            fbLogger.logEvent("logincontinue_log", params);
                            spf.edit().putBoolean(key, true).commit();
                            // sendsuc marks the streak as done; the gap branch below checks it so
                            // that a completed streak is not reset.
                            spf.edit().putBoolean("sendsuc",true).commit();
                            DebugLogger.logError(days+1+"天isloginThreeTimesfacebook");
                        }
                    }
                } else if(daysBetween(new Date(lastTime),new Date()) !=0){
                    boolean streakSent = spf.getBoolean("sendsuc",false);
                    if(!streakSent){
                        DebugLogger.logError("1天facebook");
                        spf.edit().putInt("logincontinue_day_key", 0).commit();
                        spf.edit().putLong("user_last_logincontinue_time", System.currentTimeMillis()).commit();
                    }
                }
            }
        }
    }

    /**
     * Sends active_user once per calendar-day offset from the first recorded visit. Offsets 1 to 6
     * map to types day2 to day7, and any offset above 6 maps to the single type day7+. The first
     * call only stores the time, and a visit on the first day itself (offset 0) sends nothing.
     * Example: a visit three calendar days after the first gives type day4. The stored time is
     * written only when absent, so offsets always count from the first visit.
     */
    public static void logActiveUser() {
        if (enabled) {
            DebugLogger.logInfo("activeUserfacebook");
            if (fbLogger == null) {
                fbLogger = AppEventsLogger.newLogger(appContext);
            }
            SharedPreferences spf = appContext.getSharedPreferences("facebook_file",Context.MODE_PRIVATE);
            long loginTime = spf.getLong("facebook_login_time",0);
            if (loginTime == 0) {
                //记录第一次登陆时间
                spf.edit().putLong("facebook_login_time", System.currentTimeMillis()).commit();
            } else {
                Bundle params = new Bundle();
                int days = daysBetween(new Date(loginTime),new Date());
                if (days > 0 && days <= 6){
                    String key = "day" + (days + 1);
                    boolean alreadySent = spf.getBoolean(key,false);
                    if(!alreadySent){
                        params.putString("type",key);
                        fbLogger.logEvent("active_user", params);
                        spf.edit().putBoolean(key, true).commit();
                    }
                }else if(days > 6){
                    boolean alreadySent = spf.getBoolean("day7+",false);
                    if(!alreadySent){
                        params.putString("type","day7+");
                        fbLogger.logEvent("active_user", params);
                        spf.edit().putBoolean("day7+",true).commit();
                    }
                }

            }
        }
    }

    // 计算两次的时间之间相隔的天数
    public static int daysBetween(Date date1, Date date2) {
        // Counts calendar-day boundaries in the default time zone, not 24-hour spans: 23:59 to
        // 00:01 the next day gives 1, while 00:01 to 23:59 on the same day gives 0.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);
        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        // Across years, each whole year from year1 up to but not including year2 adds its length
        // to the DAY_OF_YEAR difference. Example: from the last day of a non-leap year (day 365)
        // to the first day of the next year (day 1) gives 1 - 365 + 365 = 1.
        if (year1 != year2) {
            int timeDistance = 0;
            for (int i = year1; i < year2; i++) {
                // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400. &&
                // binds tighter than ||, so the expression groups that way without extra
                // parentheses.
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) // 闰年
                {
                    timeDistance += 366;
                } else {
                    timeDistance += 365;
                }
            }
            return day2 - day1 + timeDistance;
        } else {
            return day2 - day1;
        }
    }

    /**
     * Runs whether or not enabled is set. It raises the stored launch count before sending, so the
     * first launch sends start_init_1_times and the third sends start_init_3_times. The start_init
     * event itself carries the rounded free memory.
     */
    public static void logStartInit() {
        DebugLogger.logInfo("startInit");
        if (fbLogger == null) {
            fbLogger = AppEventsLogger.newLogger(appContext);
        }
        Bundle params = new Bundle();
        params.putString("avail_memory",getAvailMemory());

        SharedPreferences spf = appContext.getSharedPreferences("facebook_user_start_times_file",Context.MODE_PRIVATE);
        int userStartTimes = spf.getInt("user_start_times",0);
        int curUserStartTimes = userStartTimes + 1;
        // commit writes synchronously, so the new count is on disk before the events that report
        // it are sent.
        spf.edit().putInt("user_start_times", curUserStartTimes).commit();

        fbLogger.logEvent("start_init", params);
        //用户启动第几次游戏
        fbLogger.logEvent("start_init_"+curUserStartTimes+"_times");
    }

    /**
     * First sends the per-name event for this ad name's first success in the process, then the
     * generic init_full_ad_success with the ad name and the caller's times value.
     */
    public static void logInitFullSuccess(String adName,int times) {
        DebugLogger.logError("init_full_ad_success");
        if (enabled) {
            if (fbLogger == null) {
                fbLogger = AppEventsLogger.newLogger(appContext);
            }
            logFullAdInitOnce(adName);
            Bundle params = new Bundle();
            params.putString("ad_name", adName);
            params.putString("times",String.valueOf(times));
            fbLogger.logEvent("init_full_ad_success", params);
        }
    }

    /**
     * Sends <adName>_init_full_ad_success with no parameters the first time a name is seen in this
     * process, and does nothing for later calls with that name. It checks neither enabled nor
     * fbLogger, so it depends on logInitFullSuccess having handled both.
     */
    private static void logFullAdInitOnce(String adName)
    {
        if(!fullInitLogged.containsKey(adName))
        {
            DebugLogger.logError(adName+"_init_full_ad_success");
            fullInitLogged.put(adName, true);
            Bundle params = new Bundle();
            fbLogger.logEvent(adName+"_init_full_ad_success",params);
        }
    }

    /**
     * Video version of logFullAdInitOnce, with the same reliance on its caller,
     * logInitVideoSuccess, for the enabled check and the logger.
     */
    private static void logVideoAdInitOnce(String adName)
    {
        if(!videoInitLogged.containsKey(adName))
        {
            DebugLogger.logError(adName+"_init_video_ad_success");
            videoInitLogged.put(adName, true);
            Bundle params = new Bundle();
            fbLogger.logEvent(adName+"_init_video_ad_success",params);
        }
    }

    /**
     * The ad name goes only into the event name, as <adName>_init_full_ad_failed. The bundle holds
     * just error_code and times, so failures have no generic event name the way successes do.
     */
    public static void logInitFullFailed(String adName,String errorCode,int times) {
        DebugLogger.logError("init_full_failed");
        if (enabled) {
            DebugLogger.logError("插屏初始化失败");
            if (fbLogger == null) {
                fbLogger = AppEventsLogger.newLogger(appContext);
            }
            Bundle params = new Bundle();
            //错误代码
            params.putString("error_code",errorCode);
            params.putString("times",String.valueOf(times));
            fbLogger.logEvent(adName+"_init_full_ad_failed", params);
        }
    }

    /**
     * Same shape as logInitFullFailed, sent under the name <adName>_init_native_ad_failed.
     */
    public static void logInitNativeFailed(String adName,String errorCode,int times) {
        DebugLogger.logError("init_native_failed");
        if (enabled) {
            DebugLogger.logError("插屏初始化失败");
            if (fbLogger == null) {
                fbLogger = AppEventsLogger.newLogger(appContext);
            }
            Bundle params = new Bundle();
            //错误代码
            params.putString("error_code",errorCode);
            params.putString("times",String.valueOf(times));
            fbLogger.logEvent(adName+"_init_native_ad_failed", params);
        }
    }

    /**
     * Same two-step order as logInitFullSuccess: the per-name first-success event, then the
     * generic init_video_ad_success.
     */
    public static void logInitVideoSuccess(String adName,int times) {
        DebugLogger.logError("init_video_success "+adName);
        if (enabled) {
            if (fbLogger == null) {
                fbLogger = AppEventsLogger.newLogger(appContext);
            }
            logVideoAdInitOnce(adName);
            Bundle params = new Bundle();
            params.putString("ad_name", adName);
            params.putString("times",String.valueOf(times));
            fbLogger.logEvent("init_video_ad_success", params);
        }
    }

    /**
     * A null map sends the event with an empty bundle; otherwise every entry is copied into the
     * bundle as a string parameter under its own key.
     */
    public static void logCustomEvent(String logName,HashMap<String,String> hashParams){
        if (enabled) {
            if (fbLogger == null) {
                fbLogger = AppEventsLogger.newLogger(appContext);
            }
            if(hashParams==null){
                Bundle params = new Bundle();
                fbLogger.logEvent(logName, params);
            }else{
                Bundle params = new Bundle();
                Set<String> sets = hashParams.keySet();
                Iterator<String>it = sets.iterator();
                while (it.hasNext()){
                    String key = it.next();
                    String value = hashParams.get(key);
                    params.putString(key,value);
                }
                fbLogger.logEvent(logName, params);
            }
        }
    }

    /**
     * Video version of logInitFullFailed, sent as <adName>_init_video_ad_failed with error_code
     * and times.
     */
    public static void logInitVideoFailed(String adName,String errorCode,int times) {
        DebugLogger.logError("init_video_failed");
        if (enabled) {
            DebugLogger.logError("initVideo");
            if (fbLogger == null) {
                fbLogger = AppEventsLogger.newLogger(appContext);
            }
            Bundle params = new Bundle();
            //错误代码
            params.putString("error_code",errorCode);
            params.putString("times",String.valueOf(times));
            fbLogger.logEvent(adName+"_init_video_ad_failed", params);

        }
    }

    /**
     * Sends AdConfig_Success with no parameters; exceptions are caught and printed, so the caller
     * does not see them.
     */
    public static void logAdConfigSuccess(){
        try {
            DebugLogger.logError("AdConfig_Success");
            if (enabled) {
                if (fbLogger == null) {
                    fbLogger = AppEventsLogger.newLogger(appContext);
                }
                Bundle params = new Bundle();
                fbLogger.logEvent("AdConfig_Success", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failure version of logAdConfigSuccess, sending AdConfig_Fail with an empty bundle.
     */
    public static void logAdConfigFail(){
        try {
            DebugLogger.logError("AdConfig_Fail");
            if (enabled) {
                if (fbLogger == null) {
                    fbLogger = AppEventsLogger.newLogger(appContext);
                }
                Bundle params = new Bundle();
                fbLogger.logEvent("AdConfig_Fail", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the flag into the string YES or NO in the is_install parameter.
     */
    public static void logInstallFacebook(boolean isHasFacebook){
        try {
            DebugLogger.logError("isInstallFacebook "+isHasFacebook);
            if (enabled) {
                if (fbLogger == null) {
                    fbLogger = AppEventsLogger.newLogger(appContext);
                }
                Bundle params = new Bundle();
                if(isHasFacebook)
                    params.putString("is_install","YES");
                else
                    params.putString("is_install","NO");
                fbLogger.logEvent("is_install_facebook", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set before the enabled check and before sending, so init_full_memory is tried at most once
     * per process, even if enabled is false at that moment or the send throws.
     */
    private static boolean memoryLogged = false;
    public static void logInitFullMemory(){
        if(memoryLogged) return ;
        memoryLogged = true;
        try {
            DebugLogger.logError("init_full_memory");
            if (enabled) {
                if (fbLogger == null) {
                    fbLogger = AppEventsLogger.newLogger(appContext);
                }
                Bundle params = new Bundle();
                params.putString("avail_memory",getAvailMemory());
                fbLogger.logEvent("init_full_memory", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same once-per-process rule as memoryLogged, applied to init_video_memory.
     */
    private static boolean videoMemoryLogged = false;
    public static void logInitVideoMemory(){
        if(videoMemoryLogged) return ;
        videoMemoryLogged = true;
        try {
            DebugLogger.logError("init_video_memory");
            if (enabled) {
                if (fbLogger == null) {
                    fbLogger = AppEventsLogger.newLogger(appContext);
                }
                Bundle params = new Bundle();
                params.putString("avail_memory",getAvailMemory());
                fbLogger.logEvent("init_video_memory", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no guard of its own. It is sent once per process only because logShowFullAd calls it
     * behind fullShown, so a direct call sends it again.
     */
    public static void logFirstShowFullMemory(){
        try {
            DebugLogger.logError("first_show_full_memory");
            if (enabled) {
                if (fbLogger == null) {
                    fbLogger = AppEventsLogger.newLogger(appContext);
                }
                Bundle params = new Bundle();
                params.putString("avail_memory",getAvailMemory());
                fbLogger.logEvent("first_show_full_memory", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like logFirstShowFullMemory, it depends on logShowVideoAd's videoShown flag to be sent only
     * once.
     */
    public static void logFirstShowVideoMemory(){
        try {
            DebugLogger.logError("first_show_video_memory");
            if (enabled) {
                if (fbLogger == null) {
                    fbLogger = AppEventsLogger.newLogger(appContext);
                }
                Bundle params = new Bundle();
                params.putString("avail_memory",getAvailMemory());
                fbLogger.logEvent("first_show_video_memory", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads free system memory, converts it to whole MiB, and rounds up to the next bucket
     * boundary strictly above it: 250 MiB steps below 1000 and 500 MiB steps from 1000 on. For
     * example, 600 gives 750, an exact 500 gives 750, and 1700 gives 2000. Any exception returns
     * "unknown".
     */
    public static String getAvailMemory(){
        try {
            ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Both operands are long, so the division drops the fraction before the value becomes
            // a double; 1.9 MiB of free memory becomes 1.0.
            double availMemory = memoryInfo.availMem/ 1048576L;

            DebugLogger.logError("availMemory-->"+availMemory);
            if(availMemory < 1000){
                // The cast applies before the division, making it integer division: 999 / 250 = 3,
                // which reports 1000. Exactly 1000 takes the other branch and reports 1500.
                int buckets = (int)availMemory/250;
                return String.valueOf((buckets+1)*250);
            }else{
                int buckets = (int)availMemory/500;
                return String.valueOf((buckets+1)*500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    /**
     * Reports both in-memory counters; incVideoShowTimes sends it on every video show.
     */
    public static void logButtonAndVideoTimes(){
        try {
            DebugLogger.logError("sendButonAndVideoTimes<-->(video_position_times="+videoPositionTimes+") (video_show_times="+videoShowTimes+")");
            if (enabled) {
                if (fbLogger == null) {
                    fbLogger = AppEventsLogger.newLogger(appContext);
                }
                Bundle params = new Bundle();
                params.putString("video_position_times",String.valueOf(videoPositionTimes));
                params.putString("video_show_times",String.valueOf(videoShowTimes));
                fbLogger.logEvent("button_and_video_times", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Process-lifetime counters. videoPositionTimes grows only through incVideoPositionTimes, and
     * videoShowTimes through incVideoShowTimes, which logShowVideoAd calls on each show.
     */
    private static int videoPositionTimes = 0;
    private static int videoShowTimes = 0;
    public static void incVideoPositionTimes(){
        videoPositionTimes++;
    }
    /**
     * Increments before reporting, so the report after the first show carries video_show_times=1.
     */
    public static void incVideoShowTimes(){
        videoShowTimes++;
        logButtonAndVideoTimes();
    }

    /**
     * Sends the position as a string parameter under the fixed event name game_position_log.
     */
    public static void logGamePosition(int position){
        try {
            DebugLogger.logError("路过位置点："+position);
            if (enabled) {
                if (fbLogger == null) {
                    fbLogger = AppEventsLogger.newLogger(appContext);
                }
                Bundle params = new Bundle();
                params.putString("position",String.valueOf(position));
                fbLogger.logEvent("game_position_log", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ad name becomes the event-name suffix, as in rank_show_video_<adName>, and para is sent
     * unchanged as ad_params.
     */
    public static void logRankShowVideo(String adName,String para){
        try {
            if (enabled) {
                if (fbLogger == null) {
                    fbLogger = AppEventsLogger.newLogger(appContext);
                }
                Bundle params = new Bundle();
                params.putString("ad_params",para);
                fbLogger.logEvent("rank_show_video_"+adName, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full-screen version of logRankShowVideo, sent as rank_show_full_<adName>.
     */
    public static void logRankShowFull(String adName,String para){
        try {
            if (enabled) {
                if (fbLogger == null) {
                    fbLogger = AppEventsLogger.newLogger(appContext);
                }
                Bundle params = new Bundle();
                params.putString("ad_params",para);
                fbLogger.logEvent("rank_show_full_"+adName, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same naming scheme plus an error_code parameter, sent as
     * rank_init_fail_full_<adName>.
     */
    public static void logRankInitFailFull(String adName,String para,String errorCode){
        try {
            if (enabled) {
                if (fbLogger == null) {
                    fbLogger = AppEventsLogger.newLogger(appContext);
                }
                Bundle params = new Bundle();
                params.putString("error_code",errorCode);
                params.putString("ad_params",para);
                fbLogger.logEvent("rank_init_fail_full_"+adName, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Video version of logRankInitFailFull, sent as rank_init_fail_video_<adName>.
     */
    public static void logRankInitFailVideo(String adName,String para,String errorCode){
        try {
            if (enabled) {
                if (fbLogger == null) {
                    fbLogger = AppEventsLogger.newLogger(appContext);
                }
                Bundle params = new Bundle();
                params.putString("error_code",errorCode);
                params.putString("ad_params",para);
                fbLogger.logEvent("rank_init_fail_video_"+adName, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
