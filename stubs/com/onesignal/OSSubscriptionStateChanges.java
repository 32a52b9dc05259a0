// Stand-in for OneSignal Android SDK 4.x (not served by the registry): only the members this app calls.
package com.onesignal;

public class OSSubscriptionStateChanges {
    private final OSSubscriptionState from;
    private final OSSubscriptionState to;

    OSSubscriptionStateChanges(OSSubscriptionState from, OSSubscriptionState to) {
        this.from = from;
        this.to = to;
    }

    public OSSubscriptionState getFrom() {
        return from;
    }

    public OSSubscriptionState getTo() {
        return to;
    }

    @Override
    public String toString() {
        return "OSSubscriptionStateChanges{from=" + from + ", to=" + to + "}";
    }
}
