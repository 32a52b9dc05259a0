// Stand-in for centrifuge-java 0.1.0 (not served by the registry): only the members this app calls.
package io.github.centrifugal.centrifuge;

/**
 * Client options. The app builds them with the no-argument constructor only, so every client
 * uses the defaults below (see {@link Client} for the protocol).
 */
public class Options {
    /** First reconnect delay after a lost connection, in milliseconds; doubled per attempt. */
    long minReconnectDelayMillis = 500;
    /** Upper bound of the reconnect delay, in milliseconds. */
    long maxReconnectDelayMillis = 20_000;
    /** Websocket ping interval, in milliseconds. */
    long pingIntervalMillis = 25_000;

    public Options() {
    }
}
