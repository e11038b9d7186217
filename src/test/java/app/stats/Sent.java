package app.stats;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** What the analytics stand-ins were given, each event as "name {key=value, ...}" (keys sorted). */
final class Sent {
    private Sent() {
    }

    static List<String> flurry() {
        List<String> out = new ArrayList<String>();
        synchronized (FlurryAgent.events) {
            for (Map<String, String> e : FlurryAgent.events) {
                TreeMap<String, String> params = new TreeMap<String, String>(e);
                out.add(params.remove("event") + " " + params);
            }
        }
        return out;
    }

    static List<String> firebase() {
        List<String> out = new ArrayList<String>();
        synchronized (FirebaseAnalytics.events) {
            for (Bundle b : FirebaseAnalytics.events) {
                TreeMap<String, String> params = params(b);
                out.add(params.remove("event") + " " + params);
            }
        }
        return out;
    }

    static List<String> facebook() {
        List<String> out = new ArrayList<String>();
        synchronized (AppEventsLogger.events) {
            for (AppEventsLogger.LoggedEvent e : AppEventsLogger.events) {
                out.add(e.eventName + " " + params(e.parameters));
            }
        }
        return out;
    }

    /** The events of one name that a list holds. */
    static List<String> named(List<String> events, String name) {
        List<String> out = new ArrayList<String>();
        for (String e : events) {
            if (e.startsWith(name + " ")) {
                out.add(e);
            }
        }
        return out;
    }

    private static TreeMap<String, String> params(Bundle b) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        if (b != null) {
            for (String key : b.keySet()) {
                params.put(key, b.getString(key));
            }
        }
        return params;
    }
}
