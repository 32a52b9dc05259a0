// Stand-in for centrifuge-java 0.1.0 (not served by the registry): only the members this app calls.
package io.github.centrifugal.centrifuge;

/**
 * One channel registered on a {@link Client} with {@link Client#newSubscription}. Nothing is sent
 * until {@link #subscribe()} is called; the subscription is then (re)sent each time the client is
 * connected, until {@link #unsubscribe()} or {@link Client#removeSubscription}.
 */
public class Subscription {
    enum State { UNSUBSCRIBED, SUBSCRIBING, SUBSCRIBED }

    private final Client client;
    private final String channel;
    final SubscriptionEventListener listener;

    /** Set by removeSubscription; a removed subscription never subscribes again. */
    volatile boolean removed;
    /** The two fields below are read and written on the client's event thread only. */
    boolean wanted;
    State state = State.UNSUBSCRIBED;

    Subscription(Client client, String channel, SubscriptionEventListener listener) {
        this.client = client;
        this.channel = channel;
        this.listener = listener;
    }

    public String getChannel() {
        return channel;
    }

    /** Asks the server for this channel now if the client is connected, else once it is. */
    public void subscribe() {
        client.post(() -> client.subscribeNow(this));
    }

    /** Stops the subscription; onUnsubscribe follows if it was subscribed. */
    public void unsubscribe() {
        client.post(() -> client.unsubscribeNow(this));
    }
}
