/*
 * Sends app analytics events, starts the Flurry agent and finds the mobile country code.
 * initFlurry stores the context that every log method passes to EventTracker, so it must run
 * first. The enabled flag gates every log method except logEvent. Each method copies its arguments
 * into a string map and logs one named event. fetchMcc reads the SIM operator; when that is empty,
 * it posts to a main-looper handler that queries the server on a new thread. logActiveUser keeps a
 * last-login time in shared preferences and reports returns after three or more days.
 */
package app.stats;

import app.ads.ui.DebugLogger;
import app.sdk.analytics.stats.tracker.EventTracker;
import app.config.UrlConfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsHelper {
    private static Context appContext = null;

    /**
     * Starts false, so nothing is logged and fetchMcc does nothing until setEnabled(true) is
     * called.
     */
    private static Boolean enabled = false;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void initFlurry(Context context) {
        try {
            // Assigned before the key lookup, so later log calls still have a context if the
            // lookup throws.
            appContext = context;
            // Reads the Flurry API key from the app's manifest meta-data entry named flurryApiKey.
            String flurryApiKey = context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA).metaData
                    .getString("flurryApiKey");

            DebugLogger.logError("FlurryHelper"
                            + "flurryApiKey:" +flurryApiKey
            );

            // Builds and starts the agent with logging on. The listener only writes a debug line
            // when a session starts.
            new FlurryAgent.Builder()
                    .withLogEnabled(true)
                    .withListener(new FlurryAgentListener() {
                        @Override
                        public void onSessionStarted() {
                            DebugLogger.logError("FlurryHelper"
                                            + "onSessionStarted"
                            );
                        }
                    })
                    .build(context, flurryApiKey);

        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the exception is only printed and the agent is not
            // started.
            e.printStackTrace();
        }
    }

    /**
     * Holds either the SIM operator string or the server's answer, and stays empty until one of
     * them succeeds.
     */
    public static String mcc = "";
    /**
     * Only the SIM path in fetchMcc sets this to true. The server path writes mcc but leaves this
     * flag as it was.
     */
    public static boolean mccReady = false;

    public static void fetchMcc(Context context) {
        if (!enabled) {
            return;
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator returns the SIM operator's MCC plus MNC digits, so mcc holds both. The
        // check below treats a null or empty result the same way.
        String simOperator = telephonyManager.getSimOperator();

        if (simOperator != null && !"".equals(simOperator)) {
            mcc = simOperator;
            Log.i("Logger","mcc:" + mcc);
            mccReady = true;
        } else {
            // The handler acts only on code 1, and it turns this message into a server lookup.
            Message msg = new Message();
            msg.what = 1;

            messageHandler.sendMessage(msg);
        }
    }

    public static void logErrorAd(String adType, String adName) {
        if (!enabled) {
            return;
        }

        // Every log method follows this pattern: a new map per call, fixed key names, and a fixed
        // event name.
        Map<String, String> params = new HashMap<String, String>();

        params.put("ad_type", adType);
        params.put("ad_name", adName);

        EventTracker.getInstance().logEvent(
                appContext,
                "error_ad",
                params
        );
    }

    public static void logShowAd(String ad_name, String ad_type, int position, int level) {
        if (!enabled) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();

        params.put("ad_name", ad_name);
        params.put("ad_type", ad_type);
        // The ints are turned into decimal strings because the tracker takes a map of strings to
        // strings.
        params.put("position", String.valueOf(position));
        params.put("level", String.valueOf(level));

        Log.e("showAd","showAd");
        EventTracker.getInstance().logEvent(
                appContext,
                "show_ad_log",
                params
        );
    }

    public static void logClickAd(String ad_name, String ad_type, int position, int level) {
        if (!enabled) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();

        params.put("ad_name", ad_name);
        params.put("ad_type", ad_type);
        params.put("position", String.valueOf(position));
        params.put("level", String.valueOf(level));

        Log.e("showAd","clickAd");
        EventTracker.getInstance().logEvent(
                appContext,
                "click_ad_log",
                params
        );
    }

    public static void logFailAd(String ad_name, String ad_type) {
        if (!enabled) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();

        params.put("ad_name", ad_name);
        params.put("ad_type", ad_type);

        Log.e("showAd", "failAd");
        EventTracker.getInstance().logEvent(
                appContext,
                "failed_ad_log",
                params
        );
    }

    public static void logLevel(String carinfo, int point, int n2o, int level) {
        if (!enabled) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();

        params.put("car", carinfo);
        params.put("point", String.valueOf(point));
        params.put("n2o", String.valueOf(n2o));
        params.put("level", String.valueOf(level));

        EventTracker.getInstance().logEvent(
                appContext,
                "level_log",
                params
        );
    }

    public static void logGetGoods(String name, int amount, int position, int level) {
        if (!enabled) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();

        params.put("name", name);
        params.put("amount", String.valueOf(amount));
        params.put("position", String.valueOf(position));
        params.put("level", String.valueOf(level));

        EventTracker.getInstance().logEvent(
                appContext,
                "get_goods_log",
                params
        );
    }

    public static void logConsumeGoods(String name, int amount, int position, int level) {
        if (!enabled) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();

        params.put("name", name);
        params.put("amount", String.valueOf(amount));
        params.put("position", String.valueOf(position));
        params.put("level", String.valueOf(level));

        EventTracker.getInstance().logEvent(
                appContext,
                "consume_goods_log",
                params
        );
    }

    public static void logButton(String name, int position) {
        if (!enabled) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();

        params.put("name", name);
        params.put("position", String.valueOf(position));

        EventTracker.getInstance().logEvent(
                appContext,
                "button_log",
                params
        );
    }

    /**
     * logActiveUser also calls this, passing the number of calendar days since the last stored
     * login.
     */
    public static void logReflow(int day) {
        if (!enabled) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();

        params.put("day", String.valueOf(day));

        EventTracker.getInstance().logEvent(
                appContext,
                "reflow_log",
                params
        );
    }

    public static void logUserLevel(String carinfo, int user_level) {
        if (!enabled) {
            return;
        }


        Map<String, String> params = new HashMap<String, String>();

        params.put("car", carinfo);
        params.put("user_level", String.valueOf(user_level));

        EventTracker.getInstance().logEvent(
                appContext,
                "user_log",
                params
        );
    }

    public static void logActiveUser() {
        if (!enabled) {
            return;
        }

        Log.e("Logger", "activeUser");

        // The preference file is private to the app. A stored time of 0 means no earlier login has
        // been recorded.
        SharedPreferences spf = appContext.getSharedPreferences("flurry_files", Context.MODE_PRIVATE);
        long loginTime = spf.getLong("flurry_login_time", 0);

        // The first call only records the time. Later calls compare the stored time with now by
        // calendar day: a gap of 3 days logs reflow_log with day 3, while a gap of 2 days logs
        // nothing.
        if (loginTime > 0) {
            int days = daysBetween(new Date(loginTime), new Date());
            if (days >= 3) {
                logReflow(days);
            }
        }

        // The time is rewritten on every call, so each gap is measured from the previous call.
        // commit writes synchronously before returning.
        spf.edit().putLong("flurry_login_time", System.currentTimeMillis()).commit();
    }

    public static void logUserCar(String carinfo) {
        if (!enabled) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();

        // This uses the same event name as logUserLevel, but sends only the car_id key instead of
        // car and user_level.
        params.put("car_id", carinfo);

        EventTracker.getInstance().logEvent(
                appContext,
                "user_log",
                params
        );
    }

    public static void logConsume(String car_id, int position, int level) {
        if (!enabled) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();

        params.put("car_id", car_id);
        params.put("position", String.valueOf(position));
        params.put("level", String.valueOf(level));

        Log.e("Logger", "consume_log");
        EventTracker.getInstance().logEvent(
                appContext,
                "consume_log",
                params
        );
    }

    public static void logControl(int level, String gravite_percent, String gesture_percent) {
        if (!enabled) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();

        params.put("level", String.valueOf(level));
        params.put("gravite_percent", gravite_percent);
        params.put("gesture_percent", gesture_percent);

        EventTracker.getInstance().logEvent(
                appContext,
                "control_log",
                params
        );
    }


    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread called
     * fetchMcc.
     */
    private static Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // No SIM operator available: ask the log server for the MCC instead
                    new Thread() {
                        @Override
                        public void run() {
                            // The request runs on its own thread because it returns the response
                            // synchronously. It sends an empty body to the MCC URL, so buildUrls
                            // must already have run with a log host set.
                            String mcInfo = EventTracker.sendRequest(
                                    UrlConfig.getInstance().getIpmccUrl(),
                                    ""
                            );

                            try {
                                JSONObject jsonObject = new JSONObject(mcInfo);
                                // Only status 1 replaces mcc with the data field. Any other status
                                // keeps the old value, and malformed JSON is caught and printed.
                                if (jsonObject.getInt("status") == 1) {
                                    mcc = jsonObject.getString("data");
                                }

                                Log.i("Logger", "ipmcc:" + mcc);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();

                    break;
            }
        }
    };

    /**
     * Unlike the fixed-event methods, this does not check enabled. A null map is replaced by an
     * empty one, so the event is still sent with no parameters.
     */
    public static void logEvent(String logName, HashMap<String, String> hashParams) {
        if(hashParams == null) {
            hashParams = new HashMap<>();
        }

        EventTracker.getInstance().logEvent(
                appContext,
                logName,
                hashParams
        );
    }

    /**
     * Counts calendar days between the two dates in the default time zone, ignoring time of day.
     * For different years it adds 365 or 366 for each year from year1 up to year2, then corrects
     * by the day-of-year difference.
     */
    public static int daysBetween(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);

        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 != year2) // 不同年
        {
            int timeDistance = 0;
            for (int i = year1; i < year2; i++) {
                // Gregorian rule: a year is leap if divisible by 4 but not by 100, or if divisible
                // by 400. So 2000 is leap and 1900 is not.
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) // 闰年
                {
                    timeDistance += 366;
                } else // 不是闰年
                {
                    timeDistance += 365;
                }
            }

            // Example: 30 Dec 2019 (day 364) to 2 Jan 2020 (day 2). 2019 is not leap, so the
            // result is 365 + (2 - 364) = 3.
            return timeDistance + (day2 - day1);
        } else // 同年
        {
            // Within one year the result is the day-of-year difference, which is negative when
            // date1 falls after date2.
            return day2 - day1;
        }
    }
}
