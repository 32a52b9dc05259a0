// Stand-in for Firebase Remote Config (firebase-config 21.x, not served by the registry): only the members this app calls.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Remote Config without a backend. It keeps three sets of values, all as text: the defaults
 * (setDefaultsAsync, from a Map or from an XML resource
 * {@code <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>}), the fetched
 * values (what the last fetch got) and the active values (what the getters read, set by
 * activate()). What a fetch gets is what the stand-in's "server side" holds:
 * {@link #setServerValues(Map)} (for tests; empty until set). A fetch within the minimum fetch
 * interval of the last one keeps the cached values. Getters read active, then default, then the
 * static value. All tasks are already complete when returned (Tasks.forResult/forException).
 */
public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0D;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;
    public static final byte[] DEFAULT_VALUE_FOR_BYTE_ARRAY = new byte[0];

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private boolean fetchedActivated = true;
    private final Map<String, String> server = new HashMap<>();
    private long lastFetchMillis = -1;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    FirebaseRemoteConfig() {
    }

    /** The instance of the default app (kept for the life of the process). */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    // ---- settings and defaults ----

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Replaces the defaults; values are kept as text (byte arrays as UTF-8 text). */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
            Object value = entry.getValue();
            if (value == null) continue;
            defaults.put(entry.getKey(), value instanceof byte[]
                    ? new String((byte[]) value, StandardCharsets.UTF_8) : value.toString());
        }
        return Tasks.forResult(null);
    }

    /** Replaces the defaults with those of an XML resource of the app (res/xml). */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Context context;
        try {
            context = FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException e) {
            return Tasks.forException(e);
        }
        Map<String, Object> parsed = new HashMap<>();
        try {
            parseDefaults(context.getResources(), resourceId, parsed);
        } catch (Resources.NotFoundException | XmlPullParserException | IOException e) {
            return Tasks.forException(e);
        }
        return setDefaultsAsync(parsed);
    }

    private static void parseDefaults(Resources resources, int resourceId, Map<String, Object> into)
            throws XmlPullParserException, IOException {
        XmlResourceParser parser = resources.getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        into.put(key.trim(), value == null ? "" : value);
                    }
                    tag = null;
                }
            }
        } finally {
            parser.close();
        }
    }

    // ---- fetching and activating ----

    /** Fetches unless the last fetch is younger than the configured minimum fetch interval. */
    public Task<Void> fetch() {
        long interval;
        synchronized (this) {
            interval = settings.getMinimumFetchIntervalInSeconds();
        }
        return fetch(interval);
    }

    /** Fetches unless the last fetch is younger than the given interval (0: always). */
    public synchronized Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        long now = System.currentTimeMillis();
        if (lastFetchMillis >= 0 && now - lastFetchMillis < minimumFetchIntervalInSeconds * 1000) {
            return Tasks.forResult(null);
        }
        lastFetchMillis = now;
        fetched = new HashMap<>(server);
        fetchedActivated = false;
        return Tasks.forResult(null);
    }

    /** Makes the fetched values active; true if there were fetched values not activated yet. */
    public synchronized Task<Boolean> activate() {
        if (fetched == null || fetchedActivated) return Tasks.forResult(false);
        active.clear();
        active.putAll(fetched);
        fetchedActivated = true;
        return Tasks.forResult(true);
    }

    public Task<Boolean> fetchAndActivate() {
        fetch();
        return activate();
    }

    // ---- reading ----

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        String value = active.get(key);
        if (value != null) return new FirebaseRemoteConfigValue(value, VALUE_SOURCE_REMOTE);
        value = defaults.get(key);
        if (value != null) return new FirebaseRemoteConfigValue(value, VALUE_SOURCE_DEFAULT);
        return new FirebaseRemoteConfigValue(DEFAULT_VALUE_FOR_STRING, VALUE_SOURCE_STATIC);
    }

    /** The active value if it reads as a boolean, else the default if it does, else false. */
    public synchronized boolean getBoolean(String key) {
        for (FirebaseRemoteConfigValue value : candidates(key)) {
            try {
                return value.asBoolean();
            } catch (IllegalArgumentException ignored) {
            }
        }
        return DEFAULT_VALUE_FOR_BOOLEAN;
    }

    /** The active value if it reads as a long, else the default if it does, else 0. */
    public synchronized long getLong(String key) {
        for (FirebaseRemoteConfigValue value : candidates(key)) {
            try {
                return value.asLong();
            } catch (IllegalArgumentException ignored) {
            }
        }
        return DEFAULT_VALUE_FOR_LONG;
    }

    /** The active value if it reads as a double, else the default if it does, else 0.0. */
    public synchronized double getDouble(String key) {
        for (FirebaseRemoteConfigValue value : candidates(key)) {
            try {
                return value.asDouble();
            } catch (IllegalArgumentException ignored) {
            }
        }
        return DEFAULT_VALUE_FOR_DOUBLE;
    }

    private java.util.List<FirebaseRemoteConfigValue> candidates(String key) {
        java.util.List<FirebaseRemoteConfigValue> list = new java.util.ArrayList<>(2);
        if (active.containsKey(key)) list.add(new FirebaseRemoteConfigValue(active.get(key), VALUE_SOURCE_REMOTE));
        if (defaults.containsKey(key)) list.add(new FirebaseRemoteConfigValue(defaults.get(key), VALUE_SOURCE_DEFAULT));
        return list;
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    /** Every key with an active or a default value. */
    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Set<String> keys = new HashSet<>(defaults.keySet());
        keys.addAll(active.keySet());
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (String key : keys) all.put(key, getValue(key));
        return Collections.unmodifiableMap(all);
    }

    // ---- stand-in: the server side ----

    /**
     * Stand-in for the Remote Config backend (for tests): the values the next fetch gets, kept as
     * text. Replaces what was set before.
     */
    public synchronized void setServerValues(Map<String, ?> values) {
        server.clear();
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            if (entry.getValue() != null) server.put(entry.getKey(), entry.getValue().toString());
        }
    }
}
