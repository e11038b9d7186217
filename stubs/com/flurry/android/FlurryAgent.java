// Stand-in for Flurry Analytics: no Flurry service here. It keeps the API key it was built with and
// every event it is given, for the tests to read.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlurryAgent {
    public static String apiKey;
    /** Each logged event: its name under "event", then its parameters. */
    public static final List<Map<String, String>> events =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public static void logEvent(String name, Map<String, String> params) {
        Map<String, String> event = new HashMap<String, String>(params);
        event.put("event", name);
        events.add(event);
    }

    public static class Builder {
        private FlurryAgentListener listener;

        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        public void build(Context context, String key) {
            apiKey = key;
            if (listener != null) {
                listener.onSessionStarted();
            }
        }
    }
}
