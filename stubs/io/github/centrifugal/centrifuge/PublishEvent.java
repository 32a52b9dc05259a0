// Stand-in for centrifuge-java 0.1.0 (not served by the registry): only the members this app calls.
package io.github.centrifugal.centrifuge;

/** A publication in a channel this client subscribed to; {@link #getData()} is the published payload. */
public class PublishEvent {
    private final byte[] data;

    PublishEvent(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
