// Stand-in for centrifuge-java 0.1.0 (not served by the registry): only the members this app calls.
package io.github.centrifugal.centrifuge;

/** The server accepted the connect command; {@link #getClient()} is the id it gave this connection. */
public class ConnectEvent {
    private final String client;

    ConnectEvent(String client) {
        this.client = client;
    }

    public String getClient() {
        return client;
    }
}
