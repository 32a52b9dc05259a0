// Stand-in for OneSignal Android SDK 4.x (not served by the registry): only the members this app calls.
package com.onesignal;

/**
 * Handed to the service extension and to the foreground handler. {@link #complete} decides what
 * happens next: the given notification is shown, null means it is not shown. If a handler returns
 * without calling complete, the notification is shown unchanged (what the SDK does when its wait
 * for complete() times out).
 */
public class OSNotificationReceivedEvent {
    private final OSNotification notification;
    private boolean completed;
    private OSNotification result;

    OSNotificationReceivedEvent(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    /** Only the first call counts. */
    public synchronized void complete(OSNotification notification) {
        if (completed) {
            OneSignal.onesignalLog(OneSignal.LOG_LEVEL.WARN, "OSNotificationReceivedEvent.complete called more than once");
            return;
        }
        completed = true;
        result = notification;
    }

    /** The notification to go on with, or null when it was suppressed. */
    synchronized OSNotification outcome() {
        return completed ? result : notification;
    }

    @Override
    public String toString() {
        return "OSNotificationReceivedEvent{notification=" + notification + ", completed=" + completed + "}";
    }
}
