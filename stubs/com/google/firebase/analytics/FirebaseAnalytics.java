// Stand-in for Firebase Android SDK (firebase-common 20.x / BoM 30.x, not served by the registry): only the members this app calls.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Analytics without a backend: events are checked as the SDK checks them (name of 1..40 letters,
 * digits and underscores starting with a letter, no reserved prefix; at most 25 parameters; an
 * invalid event is dropped with an error log), then kept in order in memory and written to Logcat.
 */
public final class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static final Pattern NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]{0,39}");
    private static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};
    private static final int MAX_PARAMS = 25;

    private static FirebaseAnalytics instance;

    /** An event as logged: name and a copy of its parameters. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    private final List<Event> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (name == null || !NAME.matcher(name).matches() || reserved(name)) {
            Log.e(TAG, "Invalid event name, event dropped: " + name);
            return;
        }
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        if (copy.size() > MAX_PARAMS) {
            Log.e(TAG, "Too many parameters (" + copy.size() + "), event dropped: " + name);
            return;
        }
        for (String key : copy.keySet()) {
            if (!NAME.matcher(key).matches() || reserved(key)) {
                Log.e(TAG, "Invalid parameter name, event dropped: " + name + "/" + key);
                return;
            }
        }
        synchronized (events) {
            events.add(new Event(name, copy));
        }
        Log.i(TAG, "Logging event: " + name + ", params: " + copy);
    }

    /** Stand-in inspection: the events logged so far, oldest first. */
    public List<Event> getLoggedEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }

    private static boolean reserved(String name) {
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }
}
