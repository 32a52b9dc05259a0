// Stand-in for OneSignal Android SDK 4.x (not served by the registry): only the members this app calls.
package com.onesignal;

/** The push subscription of this device at one moment. */
public class OSSubscriptionState {
    private final String userId;
    private final String pushToken;
    private final boolean pushDisabled;
    private final boolean subscribed;

    OSSubscriptionState(String userId, String pushToken, boolean pushDisabled, boolean subscribed) {
        this.userId = userId;
        this.pushToken = pushToken;
        this.pushDisabled = pushDisabled;
        this.subscribed = subscribed;
    }

    /** OneSignal's player id, null until the device is registered. */
    public String getUserId() {
        return userId;
    }

    public String getPushToken() {
        return pushToken;
    }

    public boolean isPushDisabled() {
        return pushDisabled;
    }

    /** Registered, with a push token, push not disabled and (if so configured) notifications allowed. */
    public boolean isSubscribed() {
        return subscribed;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OSSubscriptionState)) return false;
        OSSubscriptionState s = (OSSubscriptionState) o;
        return subscribed == s.subscribed && pushDisabled == s.pushDisabled
                && java.util.Objects.equals(userId, s.userId) && java.util.Objects.equals(pushToken, s.pushToken);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(userId, pushToken, pushDisabled, subscribed);
    }

    @Override
    public String toString() {
        return "OSSubscriptionState{userId='" + userId + "', pushToken='" + pushToken
                + "', pushDisabled=" + pushDisabled + ", subscribed=" + subscribed + "}";
    }
}
