// Stand-in for centrifuge-java 0.1.0 (not served by the registry): only the members this app calls.
package io.github.centrifugal.centrifuge;

/** Thrown by {@link Client#newSubscription} while the channel is still registered on the client. */
public class DuplicateSubscriptionException extends Exception {
    public DuplicateSubscriptionException(String channel) {
        super("subscription to channel " + channel + " already exists");
    }
}
