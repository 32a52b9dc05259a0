// Stand-in for the app's REST API: answers each request from this in-memory state (see StandIn).
package standin

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject

class CourierServer {
    class Courier(val id: Long, val phone: Long) {
        val fullName get() = "Courier $phone"
        /** The balance (sum) and the courier group: its socket channel and the radii in metres. */
        var balance = 0L
        var groupChannel = "drivers:courier_group.avtomobil"
        var storeMaxRadius = 300L
        var clientMaxRadius = 500L
        /** A blocked courier may not accept orders (402). */
        var blocked = false
        /** The orders the courier finished (OrderResponse JSON, statusData.date = when): reports, history, statistics. */
        val finished = mutableListOf<JSONObject>()
        /** Cards, balance transactions and groups (AccountRoutes.kt). */
        val account = Account()
    }

    /** SMS codes issued, by phone number. */
    val codes = ConcurrentHashMap<Long, Int>()
    /** Couriers by phone, and the tokens handed out. */
    val couriers = ConcurrentHashMap<Long, Courier>()
    val tokens = ConcurrentHashMap<String, Courier>()
    /** Orders: available, assigned to couriers, and their statuses (OrderRoutes.kt). */
    val orders = OrderBook()

    fun dispatch(request: RecordedRequest): MockResponse =
        answer(request).also { println("stand-in: ${request.method} ${request.path} -> ${it.status}") }

    private fun answer(request: RecordedRequest): MockResponse = synchronized(this) {
        val url = request.requestUrl!!
        val path = url.encodedPath.trimEnd('/')
        val route = "${request.method} $path"
        when (route) {
            // The Retrofit client sends query parameters, the Ktor client a JSON body.
            "POST /courier/api/v1/auth/code" -> issueCode(param(request, "login")?.toLongOrNull())
            "POST /courier/api/v1/auth" ->
                authorize(param(request, "login")?.toLongOrNull(), param(request, "code")?.toIntOrNull())
            else -> {
                val courier = courierOf(request) ?: return error(401, "Unauthorized")
                orderRoutes(route, request, courier) ?: myOrderRoutes(route, request, courier) ?: locationRoutes(route, request, courier) ?: accountRoutes(route, request, courier) ?: when (route) {
                    "GET /api/driver/profile", "GET /courier/api/v1/profile" -> json(profile(courier))
                    else -> error(404, "No such endpoint: $route")
                }
            }
        }
    }

    private fun issueCode(phone: Long?): MockResponse {
        if (phone == null || phone.toString().length != 12) return error(400, "Неверный номер телефона")
        val code = Random.nextInt(1000, 10000)
        codes[phone] = code
        println("stand-in: SMS code for +$phone is $code")
        return json(JSONObject().put("smsCode", code.toString()))
    }

    private fun authorize(phone: Long?, code: Int?): MockResponse {
        if (phone == null || code == null || codes[phone] != code) return error(400, "Неверный код")
        codes.remove(phone)
        val courier = couriers.getOrPut(phone) { Courier(1000L + couriers.size + 1, phone) }
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = courier
        return json(JSONObject().put("token", token).put("wsToken", token))
    }

    /** A query parameter, else the field of a JSON body. */
    fun param(request: RecordedRequest, name: String): String? =
        request.requestUrl!!.queryParameter(name) ?: request.body.clone().readUtf8().takeIf { it.trimStart().startsWith("{") }
            ?.let { JSONObject(it).opt(name)?.toString() }

    /** The token the app sends, without its "<prefix>:" part. */
    fun courierOf(request: RecordedRequest): Courier? =
        request.getHeader("Authorization-Token")?.substringAfterLast(':')?.let { tokens[it] }

    fun profile(courier: Courier) = JSONObject()
        .put("id", courier.id)
        .put("fullName", courier.fullName)
        .put("phone", courier.phone.toString())

    fun json(body: Any) = MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())

    fun error(code: Int, text: String) =
        json(JSONObject().put("error", text).put("message", text)).setResponseCode(code)
}
