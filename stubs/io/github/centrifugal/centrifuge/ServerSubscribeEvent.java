// Stand-in for centrifuge-java 0.1.0 (not served by the registry): only the members this app calls.
package io.github.centrifugal.centrifuge;

/** The server subscribed this connection to a channel by itself. */
public class ServerSubscribeEvent {
    private final String channel;

    ServerSubscribeEvent(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
