// Stand-in for centrifuge-java 0.1.0 (not served by the registry): only the members this app calls.
package io.github.centrifugal.centrifuge;

/** Another client left a channel of this connection. */
public class ServerLeaveEvent {
    private final String channel;

    ServerLeaveEvent(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
