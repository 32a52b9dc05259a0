// Stand-in for centrifuge-java 0.1.0 (not served by the registry): only the members this app calls.
package io.github.centrifugal.centrifuge;

/** The server confirmed a subscription. */
public class SubscribeSuccessEvent {
    SubscribeSuccessEvent() {
    }
}
