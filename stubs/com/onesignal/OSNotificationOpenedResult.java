// Stand-in for OneSignal Android SDK 4.x (not served by the registry): only the members this app calls.
package com.onesignal;

/** The user opened a shown notification (see {@link OneSignal#openNotification}). */
public class OSNotificationOpenedResult {
    private final OSNotification notification;

    OSNotificationOpenedResult(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    @Override
    public String toString() {
        return "OSNotificationOpenedResult{notification=" + notification + "}";
    }
}
