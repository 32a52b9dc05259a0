// Stand-in for centrifuge-java 0.1.0 (not served by the registry): only the members this app calls.
package io.github.centrifugal.centrifuge;

/** Answer to {@link EventListener#onRefresh}: the new token is sent to the server with a "refresh" command. */
public interface TokenCallback {
    void done(String token);

    void fail(Throwable e);
}
