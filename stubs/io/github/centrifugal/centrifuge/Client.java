// Stand-in for centrifuge-java 0.1.0 (not served by the registry): only the members this app calls.
//
// A small real websocket client (OkHttp). The wire protocol is this stand-in's own: JSON text
// frames (binary frames are read as UTF-8 text), one object per frame. The "format=protobuf"
// query of the app's URL is sent as it is and means nothing here.
//
// Client -> server, commands (each with an id the server echoes in its reply):
//   {"id":1,"method":"connect","params":{"name":"<client name>","version":"0.1.0"}}
//   {"id":2,"method":"subscribe","params":{"channel":"drivers:order_updates"}}
//   {"id":3,"method":"unsubscribe","params":{"channel":"drivers:order_updates"}}
//   {"id":4,"method":"refresh","params":{"token":"<new token>"}}        (answer to a refresh push)
// Server -> client, replies:
//   {"id":1,"result":{"client":"<connection id>"}}                     connect ok   -> onConnect
//   {"id":2,"result":{}}                                               subscribe ok -> onSubscribeSuccess
//   {"id":2,"error":{"code":103,"message":"permission denied"}}       any error    -> onSubscribeError
//                                                (an error reply to connect: onError, then the
//                                                 connection is closed without reconnecting)
// Server -> client, pushes (no id):
//   {"channel":"<ch>","data":"<base64 of the publication bytes>"}      -> onPublish of that channel's
//        subscription, if subscribed ("type":"publication" may be given; "data" may also be a JSON
//        object/array, whose text is then the payload)
//   {"type":"message","data":"<base64>"}                               -> EventListener.onMessage
//   {"type":"subscribe","channel":"<ch>"}                              -> EventListener.onSubscribe
//   {"type":"unsubscribe","channel":"<ch>"}                            -> the subscription's onUnsubscribe
//        if the client has one for <ch>, else EventListener.onUnsubscribe
//   {"type":"join","channel":"<ch>"} / {"type":"leave","channel":"<ch>"} -> onJoin / onLeave
//   {"type":"refresh"}                                                 -> onRefresh (TokenCallback.done
//        sends the refresh command)
//   {"type":"disconnect","reason":"force disconnect","reconnect":false} -> the client closes the socket,
//        onDisconnect(reason); it connects again by itself only if "reconnect" is true
// A websocket close from the server counts as a disconnect with the close reason (plain text, or
// {"reason":..,"reconnect":..}); reconnect defaults to true then. A failed or lost transport gives
// onError(exception) and, if the connection had been established, onDisconnect("connection
// closed"); the client then reconnects with a doubling delay (0.5 s .. 20 s) and re-subscribes
// every subscription still wanted. disconnect() gives onDisconnect("clean disconnect") and stops
// reconnecting. onDisconnect is called only for a connection that had been established.
//
// All callbacks run on the client's own event thread, one at a time, in frame order.
package io.github.centrifugal.centrifuge;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class Client {
    private static final String TAG = "Centrifuge";

    private enum State { DISCONNECTED, CONNECTING, CONNECTED }

    private interface Reply {
        void ok(JSONObject result);

        void error(int code, String message);
    }

    private final String url;
    private final Options opts;
    private final EventListener listener;
    private final ConcurrentHashMap<String, Subscription> subscriptions = new ConcurrentHashMap<>();
    private final ScheduledThreadPoolExecutor events;
    private volatile String name = "java";

    // Everything below is used on the event thread only.
    private OkHttpClient http;
    private WebSocket socket;
    /** Bumped whenever a socket is given up, so late callbacks of an old socket are ignored. */
    private int generation;
    private State state = State.DISCONNECTED;
    private boolean wantConnected;
    private int reconnectAttempts;
    private ScheduledFuture<?> reconnectTask;
    private int nextCommandId = 1;
    private final Map<Integer, Reply> replies = new HashMap<>();

    public Client(String url, Options opts, EventListener listener) {
        this.url = url;
        this.opts = opts;
        this.listener = listener;
        // One event thread at most, let go when idle for a minute (a fresh one takes over later).
        events = new ScheduledThreadPoolExecutor(1, r -> {
            Thread t = new Thread(r, "centrifuge-events");
            t.setDaemon(true);
            return t;
        });
        events.setKeepAliveTime(60, TimeUnit.SECONDS);
        events.allowCoreThreadTimeOut(true);
    }

    public String getName() {
        return name;
    }

    /** Sent with the next connect command. */
    public void setName(String name) {
        this.name = name;
    }

    /** Starts connecting (asynchronously); does nothing while connecting or connected. */
    public void connect() {
        post(() -> {
            wantConnected = true;
            if (state == State.DISCONNECTED) {
                cancelReconnect();
                reconnectAttempts = 0;
                openTransport();
            }
        });
    }

    /** Closes the connection and stops reconnecting; subscriptions stay registered. */
    public void disconnect() {
        post(() -> {
            wantConnected = false;
            cancelReconnect();
            if (state != State.DISCONNECTED) {
                closeTransport("clean disconnect");
                afterDisconnect("clean disconnect", false);
            }
        });
    }

    public Subscription newSubscription(String channel, SubscriptionEventListener listener)
            throws DuplicateSubscriptionException {
        Subscription sub = new Subscription(this, channel, listener);
        if (subscriptions.putIfAbsent(channel, sub) != null) {
            throw new DuplicateSubscriptionException(channel);
        }
        return sub;
    }

    /** Unsubscribes and forgets the subscription, so its channel can be registered again. */
    public void removeSubscription(Subscription sub) {
        if (sub == null) return;
        sub.removed = true;
        subscriptions.remove(sub.getChannel(), sub);
        post(() -> unsubscribeNow(sub));
    }

    // ---- event thread ----

    void post(Runnable task) {
        events.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                Log.e(TAG, "callback failed", e);
            }
        });
    }

    void subscribeNow(Subscription sub) {
        if (sub.removed) return;
        sub.wanted = true;
        if (state == State.CONNECTED && sub.state == Subscription.State.UNSUBSCRIBED) {
            sendSubscribe(sub);
        }
    }

    void unsubscribeNow(Subscription sub) {
        sub.wanted = false;
        Subscription.State was = sub.state;
        sub.state = Subscription.State.UNSUBSCRIBED;
        if (was != Subscription.State.UNSUBSCRIBED && state == State.CONNECTED) {
            send("unsubscribe", new JSONObject(mapOf("channel", sub.getChannel())), null);
        }
        if (was == Subscription.State.SUBSCRIBED) {
            sub.listener.onUnsubscribe(sub, new UnsubscribeEvent());
        }
    }

    private void sendSubscribe(Subscription sub) {
        sub.state = Subscription.State.SUBSCRIBING;
        send("subscribe", new JSONObject(mapOf("channel", sub.getChannel())), new Reply() {
            @Override
            public void ok(JSONObject result) {
                if (sub.state != Subscription.State.SUBSCRIBING) return;
                sub.state = Subscription.State.SUBSCRIBED;
                sub.listener.onSubscribeSuccess(sub, new SubscribeSuccessEvent());
            }

            @Override
            public void error(int code, String message) {
                if (sub.state != Subscription.State.SUBSCRIBING) return;
                sub.state = Subscription.State.UNSUBSCRIBED;
                sub.wanted = false;
                sub.listener.onSubscribeError(sub, new SubscribeErrorEvent(code, message));
            }
        });
    }

    private void openTransport() {
        generation++;
        final int gen = generation;
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            wantConnected = false;
            listener.onError(this, new ErrorEvent(e));
            return;
        }
        if (http == null) {
            http = new OkHttpClient.Builder()
                    .pingInterval(opts.pingIntervalMillis, TimeUnit.MILLISECONDS)
                    .build();
        }
        state = State.CONNECTING;
        socket = http.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                post(() -> {
                    if (gen == generation) sendConnect();
                });
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                post(() -> {
                    if (gen == generation) handleFrame(text);
                });
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                onMessage(webSocket, bytes.utf8());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
                post(() -> {
                    if (gen == generation) transportClosed(reason, null);
                });
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                post(() -> {
                    if (gen == generation) transportClosed(null, t);
                });
            }
        });
    }

    private void sendConnect() {
        JSONObject params = new JSONObject(mapOf("name", name));
        try {
            params.put("version", "0.1.0");
        } catch (JSONException ignored) {
        }
        send("connect", params, new Reply() {
            @Override
            public void ok(JSONObject result) {
                state = State.CONNECTED;
                reconnectAttempts = 0;
                listener.onConnect(Client.this, new ConnectEvent(result.optString("client", "")));
                for (Subscription sub : subscriptions.values()) {
                    if (state == State.CONNECTED && sub.wanted && sub.state == Subscription.State.UNSUBSCRIBED) {
                        sendSubscribe(sub);
                    }
                }
            }

            @Override
            public void error(int code, String message) {
                listener.onError(Client.this, new ErrorEvent(new IOException("connect refused: " + code + " " + message)));
                wantConnected = false;
                closeTransport(message);
                afterDisconnect(message, false);
            }
        });
    }

    private void send(String method, JSONObject params, Reply reply) {
        if (socket == null) return;
        int id = nextCommandId++;
        JSONObject command = new JSONObject();
        try {
            command.put("id", id);
            command.put("method", method);
            command.put("params", params);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (reply != null) replies.put(id, reply);
        socket.send(command.toString());
    }

    private void handleFrame(String text) {
        JSONObject frame;
        try {
            frame = new JSONObject(text);
        } catch (JSONException e) {
            listener.onError(this, new ErrorEvent(new IOException("malformed frame: " + text, e)));
            return;
        }
        if (frame.has("id")) {
            Reply reply = replies.remove(frame.optInt("id"));
            if (reply == null) return;
            JSONObject error = frame.optJSONObject("error");
            if (error != null) {
                reply.error(error.optInt("code"), error.optString("message"));
            } else {
                JSONObject result = frame.optJSONObject("result");
                reply.ok(result != null ? result : new JSONObject());
            }
            return;
        }
        String channel = frame.optString("channel", null);
        String type = frame.optString("type", channel != null && frame.has("data") ? "publication" : "");
        switch (type) {
            case "publication": {
                Subscription sub = channel == null ? null : subscriptions.get(channel);
                if (sub != null && sub.state == Subscription.State.SUBSCRIBED) {
                    byte[] data = payload(frame);
                    if (data != null) sub.listener.onPublish(sub, new PublishEvent(data));
                }
                break;
            }
            case "message": {
                byte[] data = payload(frame);
                if (data != null) listener.onMessage(this, new MessageEvent(data));
                break;
            }
            case "subscribe":
                listener.onSubscribe(this, new ServerSubscribeEvent(channel));
                break;
            case "unsubscribe": {
                Subscription sub = channel == null ? null : subscriptions.get(channel);
                if (sub != null && sub.state != Subscription.State.UNSUBSCRIBED) {
                    Subscription.State was = sub.state;
                    sub.state = Subscription.State.UNSUBSCRIBED;
                    sub.wanted = false;
                    if (was == Subscription.State.SUBSCRIBED) {
                        sub.listener.onUnsubscribe(sub, new UnsubscribeEvent());
                    }
                } else {
                    listener.onUnsubscribe(this, new ServerUnsubscribeEvent(channel));
                }
                break;
            }
            case "join":
                listener.onJoin(this, new ServerJoinEvent(channel));
                break;
            case "leave":
                listener.onLeave(this, new ServerLeaveEvent(channel));
                break;
            case "refresh":
                listener.onRefresh(this, new RefreshEvent(), new TokenCallback() {
                    @Override
                    public void done(String token) {
                        post(() -> {
                            if (state == State.CONNECTED) {
                                send("refresh", new JSONObject(mapOf("token", token)), null);
                            }
                        });
                    }

                    @Override
                    public void fail(Throwable e) {
                        post(() -> listener.onError(Client.this, new ErrorEvent(e)));
                    }
                });
                break;
            case "disconnect": {
                String reason = frame.optString("reason", "disconnect");
                boolean reconnect = frame.optBoolean("reconnect", false) && wantConnected;
                closeTransport(reason);
                afterDisconnect(reason, reconnect);
                if (reconnect) scheduleReconnect();
                break;
            }
            default:
                break;
        }
    }

    /** The "data" of a frame: base64 text, or a JSON object/array whose text is the payload. */
    private byte[] payload(JSONObject frame) {
        Object data = frame.opt("data");
        if (data == null || data == JSONObject.NULL) return new byte[0];
        if (data instanceof JSONObject || data instanceof JSONArray) {
            return data.toString().getBytes(StandardCharsets.UTF_8);
        }
        try {
            return Base64.getDecoder().decode(data.toString());
        } catch (IllegalArgumentException e) {
            listener.onError(this, new ErrorEvent(new IOException("data is not base64: " + data, e)));
            return null;
        }
    }

    /** Gives up the current socket (closing it) without any callback. */
    private void closeTransport(String reason) {
        WebSocket ws = socket;
        socket = null;
        generation++;
        if (ws != null) {
            String closeReason = reason;
            if (closeReason != null && closeReason.getBytes(StandardCharsets.UTF_8).length > 123) {
                closeReason = null;
            }
            ws.close(1000, closeReason);
        }
    }

    /** The server closed the socket (reason set) or the transport failed (error set). */
    private void transportClosed(String closeReason, Throwable error) {
        socket = null;
        generation++;
        String reason = "connection closed";
        boolean reconnect = true;
        if (closeReason != null && !closeReason.isEmpty()) {
            reason = closeReason;
            if (closeReason.startsWith("{")) {
                try {
                    JSONObject json = new JSONObject(closeReason);
                    reason = json.optString("reason", reason);
                    reconnect = json.optBoolean("reconnect", true);
                } catch (JSONException ignored) {
                }
            }
        }
        if (error != null) listener.onError(this, new ErrorEvent(error));
        reconnect = reconnect && wantConnected;
        afterDisconnect(reason, reconnect);
        if (reconnect) scheduleReconnect();
    }

    private void afterDisconnect(String reason, boolean reconnect) {
        State was = state;
        state = State.DISCONNECTED;
        replies.clear();
        for (Subscription sub : subscriptions.values()) {
            Subscription.State subWas = sub.state;
            sub.state = Subscription.State.UNSUBSCRIBED;
            if (subWas == Subscription.State.SUBSCRIBED) {
                sub.listener.onUnsubscribe(sub, new UnsubscribeEvent());
            }
        }
        if (was == State.CONNECTED) {
            listener.onDisconnect(this, new DisconnectEvent(reason, reconnect));
        }
    }

    private void scheduleReconnect() {
        cancelReconnect();
        long delay = opts.minReconnectDelayMillis << Math.min(reconnectAttempts, 16);
        delay = Math.min(delay, opts.maxReconnectDelayMillis);
        reconnectAttempts++;
        reconnectTask = events.schedule(() -> post(() -> {
            reconnectTask = null;
            if (wantConnected && state == State.DISCONNECTED) openTransport();
        }), delay, TimeUnit.MILLISECONDS);
    }

    private void cancelReconnect() {
        if (reconnectTask != null) {
            reconnectTask.cancel(false);
            reconnectTask = null;
        }
    }

    private static Map<String, Object> mapOf(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
