// Stand-in for centrifuge-java 0.1.0 (not served by the registry): only the members this app calls.
package io.github.centrifugal.centrifuge;

/** Another client joined a channel of this connection. */
public class ServerJoinEvent {
    private final String channel;

    ServerJoinEvent(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
