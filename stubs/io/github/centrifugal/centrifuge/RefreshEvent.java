// Stand-in for centrifuge-java 0.1.0 (not served by the registry): only the members this app calls.
package io.github.centrifugal.centrifuge;

/** The server asks for a new connection token (frame {"type":"refresh"}). */
public class RefreshEvent {
    RefreshEvent() {
    }
}
