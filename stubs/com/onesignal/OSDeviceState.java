// Stand-in for OneSignal Android SDK 4.x (not served by the registry): only the members this app calls.
package com.onesignal;

/** A snapshot of this device's OneSignal state, from {@link OneSignal#getDeviceState()}. */
public class OSDeviceState {
    private final OSSubscriptionState subscription;
    private final boolean notificationsEnabled;
    private final String emailAddress;
    private final String emailUserId;
    private final String smsNumber;
    private final String smsUserId;

    OSDeviceState(OSSubscriptionState subscription, boolean notificationsEnabled, String emailAddress,
                  String emailUserId, String smsNumber, String smsUserId) {
        this.subscription = subscription;
        this.notificationsEnabled = notificationsEnabled;
        this.emailAddress = emailAddress;
        this.emailUserId = emailUserId;
        this.smsNumber = smsNumber;
        this.smsUserId = smsUserId;
    }

    public String getUserId() {
        return subscription.getUserId();
    }

    public String getPushToken() {
        return subscription.getPushToken();
    }

    public boolean isSubscribed() {
        return subscription.isSubscribed();
    }

    public boolean isPushDisabled() {
        return subscription.isPushDisabled();
    }

    /** Whether the system lets this app post notifications. */
    public boolean areNotificationsEnabled() {
        return notificationsEnabled;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getEmailUserId() {
        return emailUserId;
    }

    public boolean isEmailSubscribed() {
        return emailUserId != null;
    }

    public String getSMSNumber() {
        return smsNumber;
    }

    public String getSMSUserId() {
        return smsUserId;
    }

    public boolean isSMSSubscribed() {
        return smsUserId != null;
    }

    @Override
    public String toString() {
        return "OSDeviceState{" + subscription + ", notificationsEnabled=" + notificationsEnabled
                + ", emailAddress='" + emailAddress + "', smsNumber='" + smsNumber + "'}";
    }
}
