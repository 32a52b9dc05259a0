// Stand-in for the app's REST API: the courier's own orders (my list, status changes, detail, payment, cancel,
// incidents, comments); see CourierServer. Every answer is computed from the state kept here.
package standin

import java.text.SimpleDateFormat
import java.util.Date
import java.util.WeakHashMap
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject

/** One order assigned to a courier, with what the courier did with it. */
class MyOrder(
    val id: Long,
    val courierId: Long,
    var status: String = "D",
    val paymentType: String = "cash",
    val storeTitle: String = "Vendor $id",
    val storeAddress: String = "Vendor street $id",
    val storePhone: String = "998711234567",
    val storeLatitude: Double = 41.311081,
    val storeLongitude: Double = 69.240562,
    val clientName: String = "Client $id",
    val clientPhone: Long = 998901112233L,
    val clientAddress: String = "Client street $id",
    val clientComment: String = "",
    val clientLatitude: Double = 41.326,
    val clientLongitude: Double = 69.228,
    /** name, price (sum) and quantity of each meal. */
    val meals: List<Triple<String, Long, Int>> = listOf(Triple("Plov", 30000L, 2)),
    val deliveryPrice: Long = 12000,
    /** Whether charging the client's Payme card succeeds; else [declineReason] is the answer. */
    var cardCanPay: Boolean = true,
    val declineReason: String = "Недостаточно средств на карте клиента",
    val acceptedAt: Date = Date(),
    /** When the vendor has the food ready; null: the server sends none. */
    val cookingFinishTime: Date? = Date(acceptedAt.time + 20 * 60_000),
    /** The cooking time the lists get (their "cookingTime"); null: the server sends none. */
    val cookingTime: String? = "20",
    /** Attached by an operator: the socket's orderObject says fromOperator, and the app reports its location. */
    val fromOperator: Boolean = false,
    /** The client asked for contactless delivery (the detail's noContactDelivery "Y"). */
    val noContactDelivery: Boolean = false,
) {
    val mealsTotal get() = meals.sumOf { it.second * it.third }
    val total get() = mealsTotal + deliveryPrice
    /** Whole minutes since the courier accepted the order. */
    val minutes get() = (Date().time - acceptedAt.time) / 60_000
    /** How the order was paid: "payme" once the card was charged, "cash" once the courier took cash. */
    var paidBy: String? = null
    var paidAt: Date? = null
    var cancelReason: Int? = null
    /** Each status request as received (status, is_in_radius, courier_radius). */
    val statusRequests = mutableListOf<JSONObject>()
    /** Comments left on the order: (driver name, date, text). */
    val comments = mutableListOf<Triple<String, Date, String>>()
    /** Incidents reported: (incident ids, comment). */
    val incidents = mutableListOf<Pair<List<Int>, String>>()
    /** The reports of an operator-attached order: (status, courier latitude, courier longitude). */
    val operatorReports = java.util.concurrent.CopyOnWriteArrayList<Triple<String, Double, Double>>()
}

/** The courier's orders of one server, by order id. */
val CourierServer.myOrders: MutableMap<Long, MyOrder>
    get() = synchronized(myOrderBooks) { myOrderBooks.getOrPut(this) { java.util.concurrent.ConcurrentHashMap() } }
private val myOrderBooks = WeakHashMap<CourierServer, MutableMap<Long, MyOrder>>()

/** Called whenever the courier's list changes: (courier id, method INSERT/UPDATE/DELETE, order). */
val myListListeners = java.util.concurrent.CopyOnWriteArrayList<(Long, String, MyOrder) -> Unit>()

/** Puts [order] on its courier's list (as an accept or an operator would) and announces it. */
fun CourierServer.assign(order: MyOrder): MyOrder {
    myOrders[order.id] = order
    myListListeners.forEach { it(order.courierId, "INSERT", order) }
    return order
}

/** Cancels [id] as an operator would (reason 1) and announces it to its courier. */
fun CourierServer.cancel(id: Long): MyOrder = myOrders.getValue(id).also { order ->
    order.cancelReason = 1
    myListListeners.forEach { it(order.courierId, "DELETE", order) }
}

/** The statuses a courier may send next for an order in [status] (the detail button repeats DP). */
private fun allowedNext(status: String) = when (status) {
    "N", "V", "D", "FR" -> setOf("DP")
    "DP" -> setOf("DP", "CW")
    "CW" -> setOf("CW", "F")
    else -> emptySet()
}

/** Minutes planned from acceptance to the vendor (arrival) and from pick-up to the client (delivery). */
private const val ARRIVAL_ETA = 15
private const val DELIVERY_ETA = 30
private val dateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
private val dateMinutes = SimpleDateFormat("yyyy-MM-dd HH:mm")
/** The status date (statusData.date) comes day first; the app's CW timers parse it so. */
private val statusDate = SimpleDateFormat("dd.MM.yyyy HH:mm:ss")
private val cancelReasons = listOf(1 to "Клиент отказался", 2 to "Заведение закрыто", 3 to "Поломка транспорта")
private val incidentsByStatus = mapOf(
    "D" to listOf(Triple(11, "Заведение не отдаёт заказ", 0), Triple(12, "Другое", 1)),
    "DP" to listOf(Triple(21, "Долгое ожидание заказа", 0), Triple(22, "Другое", 1)),
    "CW" to listOf(Triple(31, "Клиент не отвечает", 0), Triple(32, "Другое", 1)),
)

/** Answers the my-order endpoints, or null when [route] is not one of them. */
fun CourierServer.myOrderRoutes(route: String, request: RecordedRequest, courier: CourierServer.Courier): MockResponse? {
    val url = request.requestUrl!!
    val segments = url.pathSegments.filter { it.isNotEmpty() }
    val id = segments.firstNotNullOfOrNull { it.toLongOrNull() }
    val pattern = segments.joinToString("/", prefix = "${request.method} /") { if (it.toLongOrNull() != null) "{id}" else it }
    fun own(): MyOrder? = id?.let { myOrders[it] }?.takeIf { it.courierId == courier.id }
    return when (pattern) {
        "GET /courier/api/v1/orders/my-list" -> json(JSONArray(active(courier).map { listJson(it) }))
        "GET /api/driver/orderClient/{id}" -> own()?.let { json(clientJson(it)) } ?: error(404, "Заказ не найден")
        "GET /api/driver/orderDetails/{id}" -> own()?.let { json(menuJson(it)) } ?: error(404, "Заказ не найден")
        "GET /api/driver/orders/{id}/comment" -> own()?.let { order ->
            json(JSONArray(order.comments.map { (name, date, text) ->
                JSONObject().put("comment", text).put("driverFullName", name).put("dateInsert", dateTime.format(date))
            }))
        } ?: error(404, "Заказ не найден")
        "POST /api/driver/orders/comment/{id}" -> own()?.let { order ->
            val text = url.queryParameter("comment").orEmpty()
            if (text.isBlank()) return error(400, "Пустой комментарий")
            order.comments += Triple(courier.fullName, Date(), text)
            MockResponse()
        } ?: error(404, "Заказ не найден")
        "POST /api/driver/orders/status/{id}" -> own()?.let { changeStatus(it, JSONObject(request.body.readUtf8())) }
            ?: error(404, "Заказ не найден")
        "POST /api/driver/orders/status-location/{id}" -> own()?.let { order ->
            val status = url.queryParameter("status")
            val latitude = url.queryParameter("courier_latitude")?.toDoubleOrNull()
            val longitude = url.queryParameter("courier_longitude")?.toDoubleOrNull()
            if (status != order.status || latitude == null || longitude == null) return error(400, "Неверный статус или координаты")
            order.operatorReports += Triple(status, latitude, longitude)
            json(JSONObject().put("data", "OK"))
        } ?: error(404, "Заказ не найден")
        "POST /api/driver/orders/{id}/payme" -> own()?.let { order ->
            // Charges the client's card once, when the order is paid by Payme and not yet paid.
            if (order.paymentType.equals("payme", true) && order.paidBy == null && order.cardCanPay) {
                order.paidBy = "payme"; order.paidAt = Date()
            }
            json(JSONObject())
        } ?: error(404, "Заказ не найден")
        "POST /api/driver/orders/{id}/cash" -> own()?.let { order ->
            if (order.paidBy == null) { order.paidBy = "cash"; order.paidAt = Date() }
            json(JSONObject())
        } ?: error(404, "Заказ не найден")
        "GET /api/driver/orders/{id}/paymentState" -> own()?.let { json(paymentJson(it)) } ?: error(404, "Заказ не найден")
        "GET /api/driver/orders/decline-state" ->
            json(JSONObject().put("state", JSONObject().put("ru", "Отмена заказа снижает ваш рейтинг. Отменить заказ?")))
        "GET /api/driver/orders/decline-reasons" ->
            json(JSONArray(cancelReasons.map { (rid, name) -> JSONObject().put("id", rid).put("reason_name", name) }))
        "DELETE /api/driver/orders/{id}/decline" -> own()?.let { order ->
            val reason = url.queryParameter("reasonId")?.toIntOrNull()
            if (reason == null || cancelReasons.none { it.first == reason }) return error(400, "Неверная причина")
            if (order.status == "F" || order.cancelReason != null) return error(400, "Заказ уже закрыт")
            order.cancelReason = reason
            courier.account.canceledOrders++
            myListListeners.forEach { it(courier.id, "DELETE", order) }
            json(JSONObject().put("data", "Заказ №${order.id} отменён"))
        } ?: error(404, "Заказ не найден")
        "GET /courier/api/v1/orders/incidents" ->
            json(JSONArray(incidentsByStatus[url.queryParameter("status")].orEmpty().map { (iid, title, required) ->
                JSONObject().put("id", iid).put("title", title).put("commentRequired", required)
            }))
        "POST /courier/api/v1/orders/incidents/{id}" -> own()?.let { order ->
            val body = JSONObject(request.body.readUtf8())
            val ids = body.getJSONArray("incidents").let { a -> (0 until a.length()).map { a.getInt(it) } }
            val known = incidentsByStatus.values.flatten()
            val chosen = ids.map { iid -> known.firstOrNull { it.first == iid } ?: return error(400, "Неизвестный инцидент") }
            val comment = body.optString("comment")
            if (chosen.isEmpty()) return error(400, "Выберите инцидент")
            if (chosen.any { it.third == 1 } && comment.isBlank()) return error(400, "Нужен комментарий")
            order.incidents += Pair(ids, comment)
            json(JSONObject().put("data", "Инцидент отправлен"))
        } ?: error(404, "Заказ не найден")
        else -> null
    }
}

/** The courier's orders still in work: not finished and not cancelled. */
fun CourierServer.active(courier: CourierServer.Courier) =
    myOrders.values.filter { it.courierId == courier.id && it.status != "F" && it.cancelReason == null }.sortedBy { it.id }

private fun CourierServer.changeStatus(order: MyOrder, body: JSONObject): MockResponse {
    val status = body.optString("status")
    order.statusRequests += body
    if (order.cancelReason != null) return error(400, "Заказ отменён")
    if (status !in allowedNext(order.status)) return error(400, "Нельзя сменить статус ${order.status} на $status")
    if (status == "F" && order.paymentType.equals("payme", true) && order.paidBy == null) return error(400, "Заказ не оплачен")
    val changed = status != order.status
    order.status = status
    if (changed) myListListeners.forEach { it(order.courierId, if (status == "F") "DELETE" else "UPDATE", order) }
    // A finished order counts in the courier's reports, trip history and statistics (AccountRoutes).
    if (changed && status == "F") couriers.values.firstOrNull { it.id == order.courierId }?.finished
        ?.add(listJson(order).put("statusData", JSONObject().put("date", dateTime.format(Date()))))
    return json(JSONObject().put("data", JSONObject()
        .put("invoice_id", order.id)
        .put("branch", JSONObject().put("address", order.storeAddress).put("phone", order.storePhone))
        .put("customerObject", JSONObject().put("address", order.clientAddress))
        .put("client", JSONObject().put("deliveryAddress", order.clientAddress))
        .put("totalAmount", order.total.toString())))
}

private fun times(order: MyOrder) = JSONObject()
    .put("cookingFinishTime", order.cookingFinishTime?.let { dateTime.format(it) })
    .put("acceptedOrderTime", dateTime.format(order.acceptedAt))
    .put("statusData", JSONObject().put("date", statusDate.format(order.acceptedAt)))

/** An order as the lists show it (OrderResponse). */
fun listJson(order: MyOrder): JSONObject = times(order)
    .put("id", order.id).put("status", order.status).put("paymentType", order.paymentType)
    .put("storeTitle", order.storeTitle).put("storeAddress", order.storeAddress)
    .put("storeLatitude", order.storeLatitude).put("storeLogitude", order.storeLongitude)
    .put("branch", JSONObject().put("latitude", order.storeLatitude).put("longitude", order.storeLongitude))
    .put("clientAddress", order.clientAddress).put("clientLatitude", order.clientLatitude).put("clientLongitude", order.clientLongitude)
    .put("totalPrice", order.total.toString()).put("deliveryPriceOriginal", order.deliveryPrice.toString())
    .put("deliveryDiscountPrice", "0").put("minutes", order.minutes).put("mileage", 2.5)
    .put("date", dateTime.format(order.acceptedAt).substring(0, 10)).put("time", dateTime.format(order.acceptedAt).substring(11, 16))
    .put("cookingDateTime", "20").put("cookingTime", order.cookingTime)
    .put("cookingDateAndTime", dateMinutes.format(Date(order.acceptedAt.time + 20 * 60_000)))
    .put("preOrderDate", "").put("preOrderDateTime", "").put("noContactDelivery", "N").put("foodIsReady", false)
    .put("storeCompanyId", 1).put("storeMerchantCategory", 1)
    .put("geoMatrix", JSONObject().put("eta_seconds", 600).put("eta_minutes", "10").put("distance_meter", 2500))
    .put("arrival_ETA", ARRIVAL_ETA).put("delivery_ETA", DELIVERY_ETA).put("real_arrival_ETA", 0).put("real_delivery_ETA", 0)
    .put("bonus_arrival_soum", 0).put("bonus_delivery_soum", 0).put("real_bonus_arrival_soum", 0).put("real_bonus_delivery_soum", 0)

/** The socket's view of an order (the orderObject of drivers:my_orders_list_<courier id>). */
fun socketJson(order: MyOrder): JSONObject = listJson(order)
    .put("fromOperator", order.fromOperator).put("arrivalETA", ARRIVAL_ETA).put("deliveryETA", DELIVERY_ETA)
    .put("real_arrival_eta", 0).put("real_delivery_eta", 0)

private fun clientJson(order: MyOrder) = times(order)
    .put("id", order.id).put("paymentType", order.paymentType).put("statusId", order.status)
    .put("clientName", order.clientName).put("clientPhone", order.clientPhone).put("clientAddress", order.clientAddress)
    .put("addressComment", "").put("clientComment", order.clientComment).put("clientAddressComment", "")
    .put("clientLatitude", order.clientLatitude).put("clientLongitude", order.clientLongitude)
    .put("storeTitle", order.storeTitle).put("storeAddress", order.storeAddress)
    .put("storeLatitude", order.storeLatitude).put("storeLongitude", order.storeLongitude)
    .put("totalPrice", order.total.toString()).put("mileage", 2.5).put("minutes", order.minutes.toString())
    .put("cookingDateTime", "20").put("cookingTime", "20").put("foodIsReady", false).put("isNewClient", false)
    .put("noContactDelivery", if (order.noContactDelivery) "Y" else "N")
    .put("arrival_ETA", ARRIVAL_ETA).put("delivery_ETA", DELIVERY_ETA).put("real_arrival_ETA", 0).put("real_delivery_ETA", 0)
    .put("bonus_arrival_soum", 0).put("bonus_delivery_soum", 0).put("real_bonus_arrival_soum", 0).put("real_bonus_delivery_soum", 0)

private fun menuJson(order: MyOrder) = times(order)
    .put("paymentType", order.paymentType).put("deliveryPrice", order.deliveryPrice.toString())
    .put("mealsTotalPrice", order.mealsTotal.toString()).put("discountPrice", 0).put("totalPrice", order.total.toString())
    .put("takeFromOffice", "0").put("payToVendor", order.mealsTotal.toString()).put("storeDeliveryPrice", 0)
    .put("preOrderDate", "").put("deliveryDiscountPrice", "0").put("courier_group_id", 1)
    .put("client", JSONObject().put("latitude", order.clientLatitude).put("longitude", order.clientLongitude))
    .put("branch", JSONObject().put("latitude", order.storeLatitude).put("longitude", order.storeLongitude))
    .put("meals", JSONArray(order.meals.map { (name, price, quantity) ->
        JSONObject().put("name", name).put("price", price.toString()).put("quantity", quantity.toString()).put("props", JSONArray())
    }))
    .put("arrival_ETA", ARRIVAL_ETA).put("delivery_ETA", DELIVERY_ETA).put("bonus_arrival_soum", 0).put("bonus_delivery_soum", 0)

private fun paymentJson(order: MyOrder): JSONObject {
    val paid = order.paidBy != null
    return JSONObject().put("clientPayed", paid)
        .put("reason", if (paid) JSONObject.NULL else order.declineReason)
        .put("vendor", order.mealsTotal).put("cash", if (order.paidBy == "cash") order.total else 0L).put("totalPrice", order.total)
        .put("client", JSONObject().put("payedDate", order.paidAt?.let { dateTime.format(it) } ?: JSONObject.NULL)
            .put("amount", if (order.paidBy == "payme") order.total else 0L))
        .put("express", JSONObject().put("payedDate", order.paidAt?.let { dateTime.format(it) } ?: JSONObject.NULL)
            .put("amount", if (order.paidBy == "payme") order.deliveryPrice else 0L))
}
