// Stand-in for centrifuge-java 0.1.0 (not served by the registry): only the members this app calls.
package io.github.centrifugal.centrifuge;

/**
 * The connection ended. The reason is the server's (disconnect frame or websocket close reason),
 * "clean disconnect" after {@link Client#disconnect()}, or "connection closed" when the transport
 * failed. {@link #getReconnect()} tells whether the client will connect again by itself.
 */
public class DisconnectEvent {
    private final String reason;
    private final boolean reconnect;

    DisconnectEvent(String reason, boolean reconnect) {
        this.reason = reason;
        this.reconnect = reconnect;
    }

    public String getReason() {
        return reason;
    }

    public boolean getReconnect() {
        return reconnect;
    }
}
