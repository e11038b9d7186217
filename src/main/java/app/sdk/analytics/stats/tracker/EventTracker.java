package app.sdk.analytics.stats.tracker;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.tencent.ads.util.HttpUtil;

import java.util.Map;

/**
 * StatsHelper's way to the stats services: events go to Flurry, requests to the log server.
 */
public class EventTracker {
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void logEvent(Context context, String name, Map<String, String> params) {
        FlurryAgent.logEvent(name, params);
    }

    /** The server's answer, or "" on failure. */
    public static String sendRequest(String url, String body) {
        return HttpUtil.post(url, body);
    }
}
