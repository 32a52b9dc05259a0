// Stand-in for centrifuge-java 0.1.0 (not served by the registry): only the members this app calls.
package io.github.centrifugal.centrifuge;

/** The server unsubscribed this connection from a channel the client did not subscribe to itself. */
public class ServerUnsubscribeEvent {
    private final String channel;

    ServerUnsubscribeEvent(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
