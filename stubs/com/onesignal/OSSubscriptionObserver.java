// Stand-in for OneSignal Android SDK 4.x (not served by the registry): only the members this app calls.
package com.onesignal;

/** Told when the push subscription of this device changes. */
public interface OSSubscriptionObserver {
    void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges);
}
