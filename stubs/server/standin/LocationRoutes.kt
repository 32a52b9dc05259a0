// Stand-in for the app's REST API: the requests the courier's location sets off near the client (arrived at the
// client, notify the client); see CourierServer. Every answer is computed from the state kept here.
package standin

import java.util.WeakHashMap
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject

/** What the courier reported near each order's client, by order id. */
class ClientVisits {
    /** Each arrived-to-client report: (latitude, longitude) as sent. */
    val arrivals = java.util.concurrent.ConcurrentHashMap<Long, MutableList<Pair<Double, Double>>>()
    /** How many times the client of each order was notified. */
    val notified = java.util.concurrent.ConcurrentHashMap<Long, Int>()
}

val CourierServer.clientVisits: ClientVisits
    get() = synchronized(visitBooks) { visitBooks.getOrPut(this) { ClientVisits() } }
private val visitBooks = WeakHashMap<CourierServer, ClientVisits>()

private val arrivedToClient = Regex("POST /courier/api/v1/orders/(\\d+)/arrived-to-client")
private val notifyUser = Regex("GET /api/driver/orders/notify-user/(\\d+)")

/** Answers the location-driven endpoints, or null when [route] is not one of them. */
fun CourierServer.locationRoutes(route: String, request: RecordedRequest, courier: CourierServer.Courier): MockResponse? {
    fun own(match: MatchResult): MyOrder? =
        myOrders[match.groupValues[1].toLong()]?.takeIf { it.courierId == courier.id && it.cancelReason == null }
    arrivedToClient.matchEntire(route)?.let { match ->
        val order = own(match) ?: return error(404, "Заказ не найден")
        // Arrival at the client is reported for an order on its way (CW).
        if (order.status != "CW") return error(400, "Заказ не в пути")
        val body = JSONObject(request.body.readUtf8())
        clientVisits.arrivals.getOrPut(order.id) { mutableListOf() } +=
            Pair(body.getDouble("latitude"), body.getDouble("longitude"))
        return json(JSONObject().put("data", "Курьер прибыл к клиенту"))
    }
    notifyUser.matchEntire(route)?.let { match ->
        val order = own(match) ?: return error(404, "Заказ не найден")
        if (order.status == "F") return error(400, "Заказ уже закрыт")
        clientVisits.notified.merge(order.id, 1, Int::plus)
        return json(JSONObject().put("data", "Клиент уведомлён"))
    }
    return null
}
