// Stand-in for the app's REST API: the order endpoints (see CourierServer), answered from the OrderBook state.
package standin

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject

/** The orders the stand-in knows: available ones, ones assigned to couriers, and their statuses. */
class OrderBook {
    /** One order as the server keeps it. Statuses: N new (available), D assigned, DP at the vendor, CW on the way
     * to the client, F finished, C cancelled. */
    class Order(
        val id: Long,
        val storeTitle: String,
        val storeAddress: String,
        val storeLatitude: Double,
        val storeLongitude: Double,
        val clientName: String,
        val clientPhone: Long,
        val clientAddress: String,
        val clientLatitude: Double,
        val clientLongitude: Double,
        val paymentType: String,
        val mealsPrice: Long,
        val deliveryPrice: Long,
        val cookingMinutes: Int,
        val meals: List<Meal>,
        val createdAt: Date = Date(),
    ) {
        class Meal(val name: String, val price: Long, val quantity: Int)

        var status = "N"
        var courierId: Long? = null
        var acceptedAt: Date? = null
        val totalPrice get() = mealsPrice + deliveryPrice
        val available get() = status == "N" && courierId == null
        val cookingFinishTime get() = Date(createdAt.time + cookingMinutes * 60_000L)
        /** Whole minutes since the order was made. */
        val minutes get() = (System.currentTimeMillis() - createdAt.time) / 60_000
        /** Road distance stand-in: the straight line from the vendor to the client, in metres. */
        val mileageMeters get() = metres(storeLatitude, storeLongitude, clientLatitude, clientLongitude)
    }

    /** What happened to an order; each change goes to [listeners] (the socket stand-in publishes it). */
    enum class Change { ADDED, TAKEN, UPDATED, CANCELLED }

    private val orders = LinkedHashMap<Long, Order>()
    private var nextId = 50_001L
    val listeners = CopyOnWriteArrayList<(Change, Order) -> Unit>()

    /** How many times the feed was asked for (GET courier/api/v1/orders). */
    @Volatile var feedRequests = 0

    /** The lowest app version (Build-version header) allowed to accept orders; older ones get 403. */
    var minAppVersion = "0"

    /** Adds an available order (values not given are made up from its id) and announces it. */
    fun add(
        storeTitle: String? = null,
        storeAddress: String? = null,
        storeLatitude: Double? = null,
        storeLongitude: Double? = null,
        clientName: String? = null,
        clientPhone: Long? = null,
        clientAddress: String? = null,
        clientLatitude: Double? = null,
        clientLongitude: Double? = null,
        paymentType: String? = null,
        mealsPrice: Long? = null,
        deliveryPrice: Long? = null,
        cookingMinutes: Int? = null,
        meals: List<Order.Meal>? = null,
    ): Order {
        val order = synchronized(this) {
            val id = nextId++
            val price = mealsPrice ?: (30_000L + id % 7 * 5_000)
            Order(id, storeTitle ?: "Vendor $id", storeAddress ?: "Store street ${id % 100}",
                storeLatitude ?: (41.30 + id % 50 * 0.001), storeLongitude ?: (69.24 + id % 30 * 0.002),
                clientName ?: "Client $id", clientPhone ?: (998_900_000_000L + id), clientAddress ?: "Client street ${id % 100}",
                clientLatitude ?: (41.32 - id % 40 * 0.002), clientLongitude ?: (69.28 - id % 20 * 0.002),
                paymentType ?: "CASH", price, deliveryPrice ?: 12_000L, cookingMinutes ?: (10 + (id % 4 * 5).toInt()),
                meals ?: listOf(Order.Meal("Plov", price, 1))).also { orders[it.id] = it }
        }
        notify(Change.ADDED, order)
        return order
    }

    operator fun get(id: Long): Order? = synchronized(this) { orders[id] }

    fun all(): List<Order> = synchronized(this) { orders.values.toList() }

    fun available(): List<Order> = synchronized(this) { orders.values.filter { it.available } }

    /** The courier's orders still in progress. */
    fun of(courierId: Long): List<Order> =
        synchronized(this) { orders.values.filter { it.courierId == courierId && it.status !in setOf("F", "C") } }

    enum class Accept { ACCEPTED, TAKEN, NOT_FOUND }

    /** Assigns an available order to the courier; a taken or closed order stays as it is. */
    fun accept(id: Long, courierId: Long): Accept {
        val order = synchronized(this) {
            val order = orders[id] ?: return Accept.NOT_FOUND
            if (!order.available) return Accept.TAKEN
            order.courierId = courierId
            order.status = "D"
            order.acceptedAt = Date()
            order
        }
        notify(Change.TAKEN, order)
        return Accept.ACCEPTED
    }

    /** Changes an order (e.g. its status) and announces it. */
    fun update(id: Long, change: Order.() -> Unit): Order? {
        val order = synchronized(this) { orders[id]?.apply(change) } ?: return null
        notify(Change.UPDATED, order)
        return order
    }

    /** Cancels an order, available or assigned, and announces it. */
    fun cancel(id: Long): Order? {
        val order = synchronized(this) { orders[id]?.apply { status = "C" } } ?: return null
        notify(Change.CANCELLED, order)
        return order
    }

    private fun notify(change: Change, order: Order) = listeners.forEach { it(change, order) }

    companion object {
        /** The great-circle distance in metres. */
        fun metres(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Float {
            val dLat = Math.toRadians(lat2 - lat1)
            val dLng = Math.toRadians(lng2 - lng1)
            val a = Math.sin(dLat / 2).let { it * it } +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2).let { it * it }
            return (2 * 6_371_000 * Math.asin(Math.sqrt(a))).toFloat()
        }

        fun format(pattern: String, date: Date?) =
            date?.let { SimpleDateFormat(pattern, Locale.US).format(it) } ?: ""

        fun seconds(date: Date?) = format("yyyy-MM-dd HH:mm:ss", date)
        fun minutes(date: Date?) = format("yyyy-MM-dd HH:mm", date)
    }
}

/** An order as the lists send it (the app's OrderResponse); [from] is the courier's position, if sent. */
fun OrderBook.Order.json(from: Pair<Double, Double>?): JSONObject {
    val toStore = from?.let { OrderBook.metres(it.first, it.second, storeLatitude, storeLongitude) }
    return JSONObject()
        .put("id", id)
        .put("clientAddress", clientAddress)
        .put("arrival_ETA", 0).put("delivery_ETA", 0)
        .put("bonus_arrival_soum", 0).put("bonus_delivery_soum", 0)
        .put("real_bonus_arrival_soum", 0).put("real_bonus_delivery_soum", 0)
        .put("real_arrival_ETA", 0).put("real_delivery_ETA", 0)
        .put("minutes", minutes)
        .put("mileage", Math.round(mileageMeters / 100.0) / 10.0)
        .put("paymentType", paymentType)
        .put("storeAddress", storeAddress)
        .put("storeTitle", storeTitle)
        .put("totalPrice", totalPrice.toString())
        .put("date", OrderBook.format("yyyy-MM-dd", createdAt))
        .put("time", OrderBook.format("HH:mm", createdAt))
        .put("cookingDateTime", OrderBook.minutes(cookingFinishTime))
        .put("cookingDateAndTime", OrderBook.minutes(cookingFinishTime))
        .put("storeLatitude", storeLatitude)
        .put("storeLogitude", storeLongitude)
        .put("noContactDelivery", "N")
        .put("foodIsReady", System.currentTimeMillis() >= cookingFinishTime.time)
        .put("geoMatrix", JSONObject().put("eta_seconds", 0).put("eta_minutes", "0")
            .put("distance_meter", toStore?.toDouble() ?: 0.0))
        .put("status", status)
        .put("clientLatitude", clientLatitude)
        .put("clientLongitude", clientLongitude)
        .put("preOrderDateTime", "").put("preOrderDate", "")
        .put("statusData", JSONObject().put("date", OrderBook.seconds(acceptedAt ?: createdAt)))
        .put("branch", JSONObject().put("latitude", storeLatitude).put("longitude", storeLongitude))
        .put("deliveryPriceOriginal", deliveryPrice.toString())
        .put("deliveryDiscountPrice", "0")
        .put("cookingFinishTime", OrderBook.seconds(cookingFinishTime))
        .put("cookingTime", cookingMinutes.toString())
        .put("acceptedOrderTime", OrderBook.seconds(acceptedAt))
}

/** Answers the order endpoints, or null when [route] is not one of them. */
fun CourierServer.orderRoutes(route: String, request: RecordedRequest, courier: CourierServer.Courier): MockResponse? {
    val url = request.requestUrl!!
    val id = route.substringAfterLast('/').toLongOrNull()
    val from = url.queryParameter("latitude")?.toDoubleOrNull()?.let { lat ->
        url.queryParameter("longitude")?.toDoubleOrNull()?.let { lat to it }
    }
    return when {
        route == "GET /api/driver/courier-groups" -> json(JSONObject()
            .put("websocketChannel", courier.groupChannel)
            .put("store_max_radius", courier.storeMaxRadius)
            .put("client_max_radius", courier.clientMaxRadius))
        route == "GET /courier/api/v1/orders" -> {
            orders.feedRequests++
            // BY_TIME (the only value the app sends): the oldest order first.
            val list = orders.available().sortedBy { it.createdAt }
            json(JSONArray(list.map { it.json(from) }))
        }
        route.startsWith("POST /api/driver/orderAccept/") && id != null -> accept(id, request, courier)
        else -> null
    }
}

private fun CourierServer.accept(id: Long, request: RecordedRequest, courier: CourierServer.Courier): MockResponse {
    val version = request.getHeader("Build-version") ?: "0"
    if (compareVersions(version, orders.minAppVersion) < 0) return error(403, "Обновите приложение")
    if (courier.blocked) return error(402, "Курьер заблокирован")
    return when (orders.accept(id, courier.id)) {
        OrderBook.Accept.ACCEPTED -> {
            // From now on the order is on the courier's own list (MyOrderRoutes.kt).
            val order = orders[id]!!
            assign(MyOrder(order.id, courier.id, paymentType = order.paymentType, storeTitle = order.storeTitle,
                storeAddress = order.storeAddress, storeLatitude = order.storeLatitude, storeLongitude = order.storeLongitude,
                clientName = order.clientName, clientPhone = order.clientPhone, clientAddress = order.clientAddress,
                clientLatitude = order.clientLatitude, clientLongitude = order.clientLongitude,
                meals = order.meals.map { Triple(it.name, it.price, it.quantity) }, deliveryPrice = order.deliveryPrice,
                acceptedAt = order.acceptedAt!!))
            json(JSONObject().put("status", 200).put("data", "Заказ принят"))
        }
        OrderBook.Accept.TAKEN -> error(400, "Заказ уже приняли")
        OrderBook.Accept.NOT_FOUND -> error(404, "Заказ не найден")
    }
}

private fun compareVersions(a: String, b: String): Int {
    val x = a.split('.').map { it.toIntOrNull() ?: 0 }
    val y = b.split('.').map { it.toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(x.size, y.size)) {
        val c = (x.getOrElse(i) { 0 }).compareTo(y.getOrElse(i) { 0 })
        if (c != 0) return c
    }
    return 0
}

/**
 * The stand-in's own calls, on its local port without the tunnel (README): `POST /standin/orders` adds an order
 * (an optional JSON body sets storeTitle, storeAddress, clientAddress, paymentType, mealsPrice, deliveryPrice,
 * cookingMinutes, storeLatitude, storeLongitude, clientLatitude, clientLongitude), `POST /standin/orders/{id}/cancel`
 * cancels one, `GET /standin/orders` lists them all with their status and courier.
 */
fun CourierServer.admin(request: RecordedRequest): MockResponse {
    val path = request.requestUrl?.encodedPath?.trimEnd('/') ?: ""
    val id = path.split('/').getOrNull(3)?.toLongOrNull()
    val answer = when {
        request.method == "POST" && path == "/standin/orders" -> {
            val body = JSONObject(request.body.readUtf8().ifBlank { "{}" })
            fun text(key: String) = if (body.has(key)) body.getString(key) else null
            fun number(key: String) = if (body.has(key)) body.getDouble(key) else null
            orders.add(
                storeTitle = text("storeTitle"), storeAddress = text("storeAddress"),
                storeLatitude = number("storeLatitude"), storeLongitude = number("storeLongitude"),
                clientAddress = text("clientAddress"),
                clientLatitude = number("clientLatitude"), clientLongitude = number("clientLongitude"),
                paymentType = text("paymentType"), mealsPrice = number("mealsPrice")?.toLong(),
                deliveryPrice = number("deliveryPrice")?.toLong(), cookingMinutes = number("cookingMinutes")?.toInt(),
            ).json(null)
        }
        request.method == "POST" && id != null && path == "/standin/orders/$id/cancel" -> orders.cancel(id)?.json(null)
        request.method == "GET" && path == "/standin/orders" -> JSONArray(orders.all().map {
            it.json(null).put("courierId", it.courierId ?: JSONObject.NULL)
        })
        else -> return error(404, "No such stand-in call: ${request.method} $path")
    }
    return answer?.let { json(it) } ?: error(404, "Заказ не найден")
}
