// Stand-in for OneSignal Android SDK 4.x (not served by the registry): only the members this app calls.
package com.onesignal;

import org.json.JSONObject;

/** A received push, as built by {@link OneSignal#deliverNotification}. */
public class OSNotification {
    private final String notificationId;
    private final int androidNotificationId;
    private final String title;
    private final String body;
    private final String bigPicture;
    private final JSONObject additionalData;
    private final String groupKey;

    OSNotification(String notificationId, int androidNotificationId, String title, String body,
                   String bigPicture, JSONObject additionalData, String groupKey) {
        this.notificationId = notificationId;
        this.androidNotificationId = androidNotificationId;
        this.title = title;
        this.body = body;
        this.bigPicture = bigPicture;
        this.additionalData = additionalData;
        this.groupKey = groupKey;
    }

    /** OneSignal's id of the push. */
    public String getNotificationId() {
        return notificationId;
    }

    /** The id the notification is shown under in the Android notification tray. */
    public int getAndroidNotificationId() {
        return androidNotificationId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    /** URL of the big picture, or null. */
    public String getBigPicture() {
        return bigPicture;
    }

    /** The custom key/value data sent with the push, or null when there was none. */
    public JSONObject getAdditionalData() {
        return additionalData;
    }

    public String getGroupKey() {
        return groupKey;
    }

    @Override
    public String toString() {
        return "OSNotification{notificationId='" + notificationId + "', androidNotificationId=" + androidNotificationId
                + ", title='" + title + "', body='" + body + "', bigPicture='" + bigPicture
                + "', additionalData=" + additionalData + ", groupKey='" + groupKey + "'}";
    }
}
