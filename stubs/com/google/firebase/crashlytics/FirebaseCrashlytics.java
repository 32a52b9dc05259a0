// Stand-in for Firebase Android SDK (firebase-common 20.x / BoM 30.x, not served by the registry): only the members this app calls.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

/**
 * Crashlytics without a backend: log lines are kept in a rolling buffer (64 KB, like the SDK's
 * per-session log), recorded exceptions are kept with the log lines written before them, and both
 * go to Logcat. Reports would be sent only while collection is enabled; here nothing is sent.
 */
public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final int MAX_LOG_CHARS = 64 * 1024;

    private static FirebaseCrashlytics instance;

    /** A non-fatal report: the exception and the log lines before it. */
    public static final class Report {
        public final Throwable exception;
        public final List<String> logs;

        Report(Throwable exception, List<String> logs) {
            this.exception = exception;
            this.logs = logs;
        }
    }

    private final Deque<String> logs = new ArrayDeque<>();
    private int logChars;
    private final List<Report> reports = new ArrayList<>();
    private boolean collectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public synchronized boolean isCrashlyticsCollectionEnabled() {
        return collectionEnabled;
    }

    public synchronized void log(String message) {
        String line = System.currentTimeMillis() + " " + message;
        logs.addLast(line);
        logChars += line.length();
        while (logChars > MAX_LOG_CHARS && !logs.isEmpty()) {
            logChars -= logs.removeFirst().length();
        }
        Log.d(TAG, message);
    }

    public synchronized void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "A null value was passed to recordException. Ignoring.");
            return;
        }
        reports.add(new Report(throwable, Collections.unmodifiableList(new ArrayList<>(logs))));
        Log.w(TAG, "Non-fatal exception recorded", throwable);
    }

    /** Stand-in inspection: the non-fatal reports recorded so far. */
    public synchronized List<Report> getRecordedReports() {
        return Collections.unmodifiableList(new ArrayList<>(reports));
    }

    /** Stand-in inspection: the current log buffer, oldest line first. */
    public synchronized List<String> getLogs() {
        return Collections.unmodifiableList(new ArrayList<>(logs));
    }
}
