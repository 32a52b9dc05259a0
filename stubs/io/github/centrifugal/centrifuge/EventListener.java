// Stand-in for centrifuge-java 0.1.0 (not served by the registry): only the members this app calls.
package io.github.centrifugal.centrifuge;

/** Connection events; every method does nothing unless overridden. Called on the client's event thread. */
public abstract class EventListener {
    public void onConnect(Client client, ConnectEvent event) {
    }

    public void onDisconnect(Client client, DisconnectEvent event) {
    }

    public void onError(Client client, ErrorEvent event) {
    }

    public void onMessage(Client client, MessageEvent event) {
    }

    public void onSubscribe(Client client, ServerSubscribeEvent event) {
    }

    public void onUnsubscribe(Client client, ServerUnsubscribeEvent event) {
    }

    public void onJoin(Client client, ServerJoinEvent event) {
    }

    public void onLeave(Client client, ServerLeaveEvent event) {
    }

    public void onRefresh(Client client, RefreshEvent event, TokenCallback cb) {
    }
}
