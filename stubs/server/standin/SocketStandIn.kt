// Stand-in for the app's Centrifugo server (wss://ws.delivery.example/connection/websocket): it speaks the JSON
// protocol of the centrifuge-java stand-in (described at the top of stubs/io/github/centrifugal/centrifuge/
// Client.java) over a websocket of the same MockWebServer, and publishes the OrderBook's changes on the channels the
// app subscribes to:
//   - a new order: on every courier group channel (from GET api/driver/courier-groups), method INSERT;
//   - an order taken, updated or cancelled: on "drivers:order_updates" (DELETE / UPDATE / DELETE);
//   - a change of a courier's own list (MyOrderRoutes.kt): on "drivers:my_orders_list_<courier id>".
// The app's clients connect under the courier's token as their name; a connect with a name that is no token this
// server handed out is refused (the client then stays closed).
package standin

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

class SocketStandIn(private val rest: () -> CourierServer) {
    /** One client connection and the channels it is subscribed to. */
    inner class Connection : WebSocketListener() {
        val id = "client-${ids.incrementAndGet()}"
        @Volatile var name: String? = null
        val channels: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
        @Volatile private var socket: WebSocket? = null

        override fun onOpen(webSocket: WebSocket, response: Response) {
            socket = webSocket
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            socket = webSocket
            val command = JSONObject(text)
            val params = command.optJSONObject("params") ?: JSONObject()
            val channel = params.optString("channel")
            val result = JSONObject()
            when (command.optString("method")) {
                "connect" -> {
                    if (!rest().tokens.containsKey(params.optString("name"))) {
                        reply(command, JSONObject().put("error", JSONObject().put("code", 3500).put("message", "invalid token")))
                        return
                    }
                    name = params.optString("name")
                    result.put("client", id)
                }
                "subscribe" -> channels.add(channel)
                "unsubscribe" -> channels.remove(channel)
                "refresh" -> {}
                else -> {
                    reply(command, JSONObject().put("error", JSONObject().put("code", 101).put("message", "unknown method")))
                    return
                }
            }
            println("stand-in: socket $id ${command.optString("method")} $channel")
            reply(command, JSONObject().put("result", result))
        }

        private fun reply(command: JSONObject, body: JSONObject) {
            socket?.send(body.put("id", command.optInt("id")).toString())
        }

        fun send(frame: JSONObject) = socket?.send(frame.toString()) ?: false

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
            connections.remove(this)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            connections.remove(this)
        }
    }

    private val ids = AtomicInteger()
    val connections = CopyOnWriteArrayList<Connection>()

    /** A listener for the next websocket upgrade (MockResponse().withWebSocketUpgrade(...)). */
    fun accept(): WebSocketListener = Connection().also { connections.add(it) }

    /** Sends a publication to every connection subscribed to [channel]; returns how many got it. */
    fun publish(channel: String, data: JSONObject): Int {
        val frame = JSONObject().put("channel", channel).put("data", data)
        val sent = connections.filter { channel in it.channels }.count { it.send(frame) }
        println("stand-in: socket publish on $channel to $sent client(s)")
        return sent
    }

    /** Tells every connection that the server dropped it (the app resubscribes on "force disconnect"). */
    fun disconnectAll(reason: String = "force disconnect") = connections.forEach {
        it.send(JSONObject().put("type", "disconnect").put("reason", reason).put("reconnect", false))
    }

    /** Publishes an OrderBook change (installed as one of its listeners). */
    fun onChange(change: OrderBook.Change, order: OrderBook.Order) {
        when (change) {
            OrderBook.Change.ADDED -> rest().couriers.values.map { it.groupChannel }.distinct()
                .forEach { publish(it, message("INSERT", order.id.toString(), groupObject(order))) }
            OrderBook.Change.TAKEN, OrderBook.Change.CANCELLED ->
                publish(UPDATES, message("DELETE", order.id.toInt(), updateObject(order)))
            OrderBook.Change.UPDATED -> publish(UPDATES, message("UPDATE", order.id.toInt(), updateObject(order)))
        }
    }

    /** Publishes a change of a courier's own list (installed as one of MyOrderRoutes' myListListeners). */
    fun onMyListChange(courierId: Long, method: String, order: MyOrder) {
        publish("drivers:my_orders_list_$courierId", message(method, order.id.toString(), socketJson(order)))
    }

    private fun message(method: String, orderId: Any, orderObject: JSONObject) =
        JSONObject().put("method", method).put("orderId", orderId).put("orderObject", orderObject)

    /** An order as the group channel and drivers:order_updates send it. */
    private fun groupObject(order: OrderBook.Order) = JSONObject()
        .put("id", order.id)
        .put("storeId", 1)
        .put("storeTitle", order.storeTitle)
        .put("storeAddress", order.storeAddress)
        .put("storeLatitude", order.storeLatitude)
        .put("storeLogitude", order.storeLongitude)
        .put("clientAddress", order.clientAddress)
        .put("clientAddressComment", "")
        .put("clientLatitude", order.clientLatitude)
        .put("clientLongitude", order.clientLongitude)
        .put("storeOrdersRadius", 0.0)
        .put("storeOwnDriversOnly", 0)
        .put("preOrderDate", "")
        .put("paymentType", order.paymentType)
        .put("minutes", order.minutes)
        .put("deliveryBonus", "0")
        .put("distanceBetweenDriverAndVendor", 0.0)
        .put("mileage", Math.round(order.mileageMeters / 100.0) / 10.0)
        .put("totalPrice", order.totalPrice.toString())
        .put("deliveryPriceOriginal", order.deliveryPrice.toString())
        .put("cookingDateTime", OrderBook.minutes(order.cookingFinishTime))
        .put("foodIsReady", System.currentTimeMillis() >= order.cookingFinishTime.time)
        .put("geoMatrix", JSONObject().put("eta_seconds", 0).put("eta_minutes", "0").put("distance_meter", 0.0))
        .put("cookingTime", order.cookingMinutes.toString())
        .put("cookingFinishTime", OrderBook.seconds(order.cookingFinishTime))
        .put("storeCompanyId", 1).put("storeMerchantCategory", 1)
        .put("orderStatus", order.status)
        .put("noContactDelivery", false)
        .put("cookingDateAndTime", OrderBook.minutes(order.cookingFinishTime))

    private fun updateObject(order: OrderBook.Order) = groupObject(order)
        .put("acceptedOrderTime", OrderBook.seconds(order.acceptedAt))

    companion object {
        const val UPDATES = "drivers:order_updates"
        const val PATH = "/connection/websocket"
    }
}
