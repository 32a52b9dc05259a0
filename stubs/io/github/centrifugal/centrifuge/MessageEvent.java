// Stand-in for centrifuge-java 0.1.0 (not served by the registry): only the members this app calls.
package io.github.centrifugal.centrifuge;

/** An asynchronous message the server sent to this connection (not to a channel). */
public class MessageEvent {
    private final byte[] data;

    MessageEvent(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
