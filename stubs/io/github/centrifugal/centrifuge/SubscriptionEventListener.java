// Stand-in for centrifuge-java 0.1.0 (not served by the registry): only the members this app calls.
package io.github.centrifugal.centrifuge;

/** Events of one subscription; every method does nothing unless overridden. Called on the client's event thread. */
public abstract class SubscriptionEventListener {
    public void onPublish(Subscription sub, PublishEvent event) {
    }

    public void onSubscribeSuccess(Subscription sub, SubscribeSuccessEvent event) {
    }

    public void onSubscribeError(Subscription sub, SubscribeErrorEvent event) {
    }

    public void onUnsubscribe(Subscription sub, UnsubscribeEvent event) {
    }
}
