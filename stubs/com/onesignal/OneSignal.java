// Stand-in for OneSignal Android SDK 4.x (not served by the registry): only the members this app calls.
//
// There is no OneSignal server behind it: the stand-in keeps everything the app sets (app id,
// external user id, email, SMS number, tags, triggers, location sharing, push enablement,
// handlers, observers) and registers the device locally once both a context and an app id are
// known (a player id and a push token, kept in SharedPreferences "OneSignalStandIn" per app id).
// A push is brought in through deliverNotification(...), which runs the same steps as the SDK:
// service extension (manifest <meta-data android:name="com.onesignal.NotificationServiceExtension"
// android:value="<class implementing OSRemoteNotificationReceivedHandler>"/>), then, with an
// activity of the app resumed, the foreground handler, then an Android notification in the tray.
// openNotification(id) is what a tap on it does: the opened handler runs (and the launcher
// activity is started when no activity of the app is resumed).
package com.onesignal;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps every setting in static fields guarded by the class lock and works out subscription
 * changes on the device, calling observers and handlers on the caller's thread once that lock is
 * released. Unlike the SDK, ids are random UUIDs made locally and each setter takes effect before
 * it returns, with no request queued or retried.
 */
public class OneSignal {

    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    /** Runs for a push that arrives while an activity of the app is resumed. */
    public interface OSNotificationWillShowInForegroundHandler {
        void notificationWillShowInForeground(OSNotificationReceivedEvent notificationReceivedEvent);
    }

    /** Runs when the user opens a shown notification. */
    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    /** The service extension named in the manifest; runs first for every push. */
    public interface OSRemoteNotificationReceivedHandler {
        void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent);
    }

    static final String SERVICE_EXTENSION_META_DATA = "com.onesignal.NotificationServiceExtension";
    private static final String TAG = "OneSignal";
    private static final String PREFS = "OneSignalStandIn";
    private static final String CHANNEL_ID = "onesignal_stand_in";
    private static final int LOCATION_REQUEST_CODE = 2001;

    private static Context appContext;
    private static Application trackedApplication;
    private static WeakReference<Activity> resumedActivity = new WeakReference<>(null);

    private static String appId;
    private static String userId;
    private static String pushToken;
    private static boolean pushDisabled;
    private static boolean unsubscribeWhenNotificationsAreDisabled;
    private static boolean locationShared = true;
    private static String externalUserId;
    private static String email;
    private static String emailUserId;
    private static String smsNumber;
    private static String smsUserId;
    private static final JSONObject tags = new JSONObject();
    private static final Map<String, Object> triggers = new LinkedHashMap<>();
    private static final List<OSSubscriptionObserver> subscriptionObservers = new ArrayList<>();
    private static OSSubscriptionState lastDeliveredState;
    private static OSNotificationWillShowInForegroundHandler foregroundHandler;
    private static OSNotificationOpenedHandler openedHandler;
    private static final Map<Integer, OSNotification> shownNotifications = new HashMap<>();
    private static int nextAndroidNotificationId = 1;

    // ---- initialization ----

    public static void initWithContext(Context context) {
        synchronized (OneSignal.class) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (appContext instanceof Application && appContext != trackedApplication) {
                // Another Application object means another process (a JVM running app after app, as
                // Robolectric does): nothing of the previous one's in-memory state carries over.
                if (trackedApplication != null) forgetProcessState();
                trackedApplication = (Application) appContext;
                trackedApplication.registerActivityLifecycleCallbacks(new ActivityTracker());
            }
            registerIfReady();
        }
        fireSubscriptionChanges();
    }

    private static void forgetProcessState() {
        resumedActivity = new WeakReference<>(null);
        appId = null;
        userId = null;
        pushToken = null;
        pushDisabled = false;
        unsubscribeWhenNotificationsAreDisabled = false;
        locationShared = true;
        externalUserId = null;
        email = null;
        emailUserId = null;
        smsNumber = null;
        smsUserId = null;
        List<String> tagKeys = new ArrayList<>();
        for (Iterator<String> keys = tags.keys(); keys.hasNext(); ) tagKeys.add(keys.next());
        for (String key : tagKeys) tags.remove(key);
        triggers.clear();
        subscriptionObservers.clear();
        lastDeliveredState = null;
        foregroundHandler = null;
        openedHandler = null;
        shownNotifications.clear();
        nextAndroidNotificationId = 1;
    }

    public static void setAppId(String newAppId) {
        synchronized (OneSignal.class) {
            if (newAppId != null && !newAppId.equals(appId)) {
                appId = newAppId;
                userId = null;
                pushToken = null;
            }
            registerIfReady();
        }
        fireSubscriptionChanges();
    }

    /** Local registration: one player id and push token per app id, kept across runs. */
    private static void registerIfReady() {
        if (appContext == null || appId == null || userId != null) return;
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String idKey = "userId:" + appId;
        String tokenKey = "pushToken:" + appId;
        String id = prefs.getString(idKey, null);
        String token = prefs.getString(tokenKey, null);
        if (id == null) id = UUID.randomUUID().toString();
        // The push token is made up here and no Firebase registration takes place, so a message
        // sent through Firebase Cloud Messaging never reaches this app; pushes arrive only through
        // deliverNotification.
        if (token == null) token = "stand-in:" + UUID.randomUUID();
        prefs.edit().putString(idKey, id).putString(tokenKey, token).apply();
        userId = id;
        pushToken = token;
        String last = prefs.getString("lastDeliveredState:" + appId, null);
        if (last != null) {
            // "subscribed|userId" as last told to the app's observers
            boolean wasSubscribed = last.startsWith("true|");
            String lastUserId = last.substring(last.indexOf('|') + 1);
            lastDeliveredState = new OSSubscriptionState(lastUserId.isEmpty() ? null : lastUserId,
                    wasSubscribed ? token : null, false, wasSubscribed);
        }
    }

    // ---- device and subscription state ----

    /** Never null; before initialization the state is simply empty. */
    public static synchronized OSDeviceState getDeviceState() {
        return new OSDeviceState(currentSubscriptionState(), notificationsEnabled(), email, emailUserId,
                smsNumber, smsUserId);
    }

    private static boolean notificationsEnabled() {
        return appContext != null && NotificationManagerCompat.from(appContext).areNotificationsEnabled();
    }

    private static OSSubscriptionState currentSubscriptionState() {
        boolean subscribed = userId != null && pushToken != null && !pushDisabled
                && (!unsubscribeWhenNotificationsAreDisabled || notificationsEnabled());
        return new OSSubscriptionState(userId, pushToken, pushDisabled, subscribed);
    }

    public static void addSubscriptionObserver(OSSubscriptionObserver observer) {
        synchronized (OneSignal.class) {
            if (observer != null && !subscriptionObservers.contains(observer)) subscriptionObservers.add(observer);
        }
        // A change the app has not been told about yet is delivered to the new observer too.
        fireSubscriptionChanges();
    }

    public static void removeSubscriptionObserver(OSSubscriptionObserver observer) {
        synchronized (OneSignal.class) {
            subscriptionObservers.remove(observer);
        }
    }

    /** Tells the observers when the state differs from the one they were last told about. */
    private static void fireSubscriptionChanges() {
        OSSubscriptionStateChanges changes;
        List<OSSubscriptionObserver> observers;
        synchronized (OneSignal.class) {
            if (subscriptionObservers.isEmpty()) return;
            OSSubscriptionState current = currentSubscriptionState();
            OSSubscriptionState from = lastDeliveredState != null
                    ? lastDeliveredState : new OSSubscriptionState(null, null, false, false);
            if (from.isSubscribed() == current.isSubscribed()
                    && java.util.Objects.equals(from.getUserId(), current.getUserId())
                    && from.isPushDisabled() == current.isPushDisabled()) {
                return;
            }
            lastDeliveredState = current;
            if (appContext != null && appId != null) {
                appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                        .putString("lastDeliveredState:" + appId,
                                current.isSubscribed() + "|" + (current.getUserId() == null ? "" : current.getUserId()))
                        .apply();
            }
            changes = new OSSubscriptionStateChanges(from, current);
            observers = new ArrayList<>(subscriptionObservers);
        }
        for (OSSubscriptionObserver observer : observers) {
            observer.onOSSubscriptionChanged(changes);
        }
    }

    public static void disablePush(boolean disable) {
        synchronized (OneSignal.class) {
            pushDisabled = disable;
        }
        fireSubscriptionChanges();
    }

    public static void unsubscribeWhenNotificationsAreDisabled(boolean set) {
        synchronized (OneSignal.class) {
            unsubscribeWhenNotificationsAreDisabled = set;
        }
        fireSubscriptionChanges();
    }

    // ---- user identity ----

    public static synchronized void setExternalUserId(String externalId) {
        externalUserId = externalId;
    }

    public static synchronized void removeExternalUserId() {
        externalUserId = null;
    }

    /** Stand-in inspection: the external user id last set, or null. */
    public static synchronized String getExternalUserId() {
        return externalUserId;
    }

    /** Stand-in inspection: the app id last set, or null. */
    public static synchronized String getAppId() {
        return appId;
    }

    public static synchronized void setEmail(String emailAddress) {
        if (emailAddress == null || emailAddress.isEmpty()) return;
        // The email user id is a new random UUID made at once whenever the address changes,
        // whereas the SDK gets it from OneSignal's server after an asynchronous request; setting
        // the same address again keeps the old id.
        if (!emailAddress.equals(email)) emailUserId = UUID.randomUUID().toString();
        email = emailAddress;
    }

    public static synchronized void logoutEmail() {
        email = null;
        emailUserId = null;
    }

    public static synchronized void setSMSNumber(String number) {
        if (number == null || number.isEmpty()) return;
        // The SMS user id works like the email one: a local random UUID, renewed only when the
        // number changes.
        if (!number.equals(smsNumber)) smsUserId = UUID.randomUUID().toString();
        smsNumber = number;
    }

    public static synchronized void logoutSMSNumber() {
        smsNumber = null;
        smsUserId = null;
    }

    // ---- location ----

    public static synchronized boolean isLocationShared() {
        return locationShared;
    }

    public static synchronized void setLocationShared(boolean enable) {
        locationShared = enable;
    }

    /** Asks for the location permission from the resumed activity, if not granted yet. */
    public static void promptLocation() {
        Activity activity = resumedActivity.get();
        if (activity == null) {
            onesignalLog(LOG_LEVEL.WARN, "promptLocation: no resumed activity to ask from");
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
            }, LOCATION_REQUEST_CODE);
        }
    }

    // ---- tags and triggers ----

    public static synchronized void sendTag(String key, String value) {
        try {
            if (value == null || value.isEmpty()) tags.remove(key);
            else tags.put(key, value);
        } catch (JSONException e) {
            onesignalLog(LOG_LEVEL.ERROR, "sendTag: " + e.getMessage());
        }
    }

    /** Values are kept as text; an empty value deletes the tag. */
    public static synchronized void sendTags(JSONObject keyValues) {
        if (keyValues == null) return;
        Iterator<String> keys = keyValues.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = keyValues.opt(key);
            sendTag(key, value == null || value == JSONObject.NULL ? null : value.toString());
        }
    }

    public static synchronized void deleteTag(String key) {
        tags.remove(key);
    }

    public static synchronized void deleteTags(Collection<String> keys) {
        for (String key : keys) tags.remove(key);
    }

    /** Stand-in inspection: a copy of the tags set on this device. */
    public static synchronized JSONObject getTags() {
        try {
            return new JSONObject(tags.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void addTrigger(String key, Object value) {
        triggers.put(key, value);
    }

    public static synchronized void addTriggers(Map<String, Object> newTriggers) {
        triggers.putAll(newTriggers);
    }

    public static synchronized void removeTriggerForKey(String key) {
        triggers.remove(key);
    }

    public static synchronized void removeTriggersForKeys(Collection<String> keys) {
        for (String key : keys) triggers.remove(key);
    }

    public static synchronized Object getTriggerValueForKey(String key) {
        return triggers.get(key);
    }

    // ---- handlers ----

    public static synchronized void setNotificationWillShowInForegroundHandler(OSNotificationWillShowInForegroundHandler handler) {
        foregroundHandler = handler;
    }

    public static synchronized void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    /**
     * Every level except NONE is printed to Logcat here, because the stub has no log level
     * setting, whereas the SDK drops messages below the Logcat level set on it.
     */
    public static void onesignalLog(LOG_LEVEL level, String message) {
        int priority;
        switch (level) {
            case NONE:
                return;
            case FATAL:
            case ERROR:
                priority = Log.ERROR;
                break;
            case WARN:
                priority = Log.WARN;
                break;
            case INFO:
                priority = Log.INFO;
                break;
            case DEBUG:
                priority = Log.DEBUG;
                break;
            default:
                priority = Log.VERBOSE;
                break;
        }
        Log.println(priority, TAG, String.valueOf(message));
    }

    // ---- receiving, showing and opening pushes ----

    /** See {@link #deliverNotification(Context, String, String, String, JSONObject, String)}; no group. */
    public static int deliverNotification(Context context, String title, String body, String bigPicture,
                                          JSONObject additionalData) {
        return deliverNotification(context, title, body, bigPicture, additionalData, null);
    }

    /**
     * Stand-in entry point for a push arriving from OneSignal. Runs on the calling thread: the
     * manifest's service extension, then (with an activity of the app resumed) the foreground
     * handler, then shows the notification. Returns its Android notification id, or -1 when push
     * is disabled or a handler completed with null (not shown).
     */
    public static int deliverNotification(Context context, String title, String body, String bigPicture,
                                          JSONObject additionalData, String groupKey) {
        Context ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        int androidId;
        synchronized (OneSignal.class) {
            if (appContext == null) appContext = ctx;
            if (pushDisabled) {
                onesignalLog(LOG_LEVEL.DEBUG, "push disabled, notification dropped: " + title);
                return -1;
            }
            androidId = nextAndroidNotificationId++;
        }
        OSNotification notification = new OSNotification(UUID.randomUUID().toString(), androidId, title, body,
                bigPicture, additionalData, groupKey);

        OSRemoteNotificationReceivedHandler extension = serviceExtension(ctx);
        if (extension != null) {
            OSNotificationReceivedEvent event = new OSNotificationReceivedEvent(notification);
            extension.remoteNotificationReceived(ctx, event);
            notification = event.outcome();
            if (notification == null) return -1;
        }

        OSNotificationWillShowInForegroundHandler handler;
        synchronized (OneSignal.class) {
            handler = foregroundHandler;
        }
        if (handler != null && resumedActivity.get() != null) {
            OSNotificationReceivedEvent event = new OSNotificationReceivedEvent(notification);
            handler.notificationWillShowInForeground(event);
            notification = event.outcome();
            if (notification == null) return -1;
        }

        show(ctx, notification);
        return notification.getAndroidNotificationId();
    }

    private static OSRemoteNotificationReceivedHandler serviceExtension(Context ctx) {
        String className;
        try {
            ApplicationInfo info = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            className = metaData == null ? null : metaData.getString(SERVICE_EXTENSION_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (className == null) return null;
        try {
            Object instance = Class.forName(className, true, ctx.getClassLoader()).getDeclaredConstructor().newInstance();
            if (instance instanceof OSRemoteNotificationReceivedHandler) {
                return (OSRemoteNotificationReceivedHandler) instance;
            }
            onesignalLog(LOG_LEVEL.ERROR, className + " does not implement OSRemoteNotificationReceivedHandler");
        } catch (ReflectiveOperationException e) {
            onesignalLog(LOG_LEVEL.ERROR, "cannot create " + className + ": " + e);
        }
        return null;
    }

    private static void show(Context ctx, OSNotification notification) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(ctx);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        int icon = ctx.getApplicationInfo().icon != 0 ? ctx.getApplicationInfo().icon : android.R.drawable.ic_dialog_info;
        // The bigPicture value is kept on the notification but never drawn; the tray shows only
        // the title and the body as big text, where the SDK shows the picture.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getBody()))
                .setAutoCancel(true);
        if (notification.getGroupKey() != null) builder.setGroup(notification.getGroupKey());
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(ctx, notification.getAndroidNotificationId(), launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        synchronized (OneSignal.class) {
            shownNotifications.put(notification.getAndroidNotificationId(), notification);
        }
        manager.notify(notification.getAndroidNotificationId(), builder.build());
    }

    /**
     * Stand-in entry point for a tap on a shown notification: removes it from the tray, starts the
     * launcher activity when no activity of the app is resumed, and runs the opened handler.
     * Returns false when no such notification is shown.
     */
    public static boolean openNotification(int androidNotificationId) {
        OSNotification notification;
        OSNotificationOpenedHandler handler;
        Context ctx;
        synchronized (OneSignal.class) {
            notification = shownNotifications.remove(androidNotificationId);
            handler = openedHandler;
            ctx = appContext;
        }
        if (notification == null || ctx == null) return false;
        NotificationManagerCompat.from(ctx).cancel(androidNotificationId);
        if (resumedActivity.get() == null) {
            Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                ctx.startActivity(launch);
            }
        }
        if (handler != null) handler.notificationOpened(new OSNotificationOpenedResult(notification));
        return true;
    }

    public static void clearOneSignalNotifications() {
        List<Integer> ids;
        Context ctx;
        synchronized (OneSignal.class) {
            ids = new ArrayList<>(shownNotifications.keySet());
            shownNotifications.clear();
            ctx = appContext;
        }
        if (ctx == null) return;
        for (int id : ids) NotificationManagerCompat.from(ctx).cancel(id);
    }

    public static void removeNotification(int id) {
        Context ctx;
        synchronized (OneSignal.class) {
            shownNotifications.remove(id);
            ctx = appContext;
        }
        if (ctx != null) NotificationManagerCompat.from(ctx).cancel(id);
    }

    public static void removeGroupedNotifications(String group) {
        List<Integer> ids = new ArrayList<>();
        Context ctx;
        synchronized (OneSignal.class) {
            for (Map.Entry<Integer, OSNotification> e : shownNotifications.entrySet()) {
                if (group != null && group.equals(e.getValue().getGroupKey())) ids.add(e.getKey());
            }
            for (int id : ids) shownNotifications.remove(id);
            ctx = appContext;
        }
        if (ctx == null) return;
        for (int id : ids) NotificationManagerCompat.from(ctx).cancel(id);
    }

    /** Follows which activity of the app is resumed (foreground) and re-checks the subscription on resume. */
    private static final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivity = new WeakReference<>(activity);
            fireSubscriptionChanges();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (resumedActivity.get() == activity) resumedActivity = new WeakReference<>(null);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
