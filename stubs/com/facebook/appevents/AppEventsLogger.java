// Stand-in for Facebook app events' AppEventsLogger: every event logged through any logger is
// kept, in order, in the public static list `events` (name and a copy of its parameters), where a
// test can read it; nothing is sent anywhere.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {

    /** One logged event: its name and its parameters (null when logged without any). */
    public static class LoggedEvent {
        public final String eventName;
        public final Bundle parameters;

        LoggedEvent(String eventName, Bundle parameters) {
            this.eventName = eventName;
            this.parameters = parameters;
        }

        @Override
        public String toString() {
            return eventName + " " + parameters;
        }
    }

    public static final List<LoggedEvent> events = Collections.synchronizedList(new ArrayList<LoggedEvent>());

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        events.add(new LoggedEvent(eventName, null));
    }

    public void logEvent(String eventName, Bundle parameters) {
        events.add(new LoggedEvent(eventName, parameters == null ? null : new Bundle(parameters)));
    }
}
