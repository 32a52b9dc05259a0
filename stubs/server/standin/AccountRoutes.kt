// Stand-in for the app's REST API: the profile, card, balance and report endpoints (see CourierServer).
package standin

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.Month
import java.time.format.DateTimeFormatter
import kotlin.math.roundToInt
import kotlin.random.Random
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject

/** A courier's Payme cards, balance transactions and groups on the stand-in (CourierServer.Courier.account). */
class Account {
    /** A card: [id] is the row id the app deletes by, [cardId] the Payme card id it verifies by. */
    class Card(val id: Long, val cardId: Long, val digits: String, val expire: String, var code: Int) {
        var verified = false
        /** Shown as the first 6 and last 4 digits, the rest hidden. */
        val number get() = digits.take(6) + "*".repeat(digits.length - 10) + digits.takeLast(4)

        fun json() = JSONObject().put("ID", id).put("card_id", cardId).put("number", number)
            .put("expire", expire).put("success", verified)
    }

    val cards = mutableListOf<Card>()
    private var nextCard = 1L

    /** Balance transactions, oldest first: transactionType, transactionSum, transactionDate, orderId, reason{ru}. */
    val history = mutableListOf<JSONObject>()

    /** Courier group ids (141 and 88 are the groups excepted from the radius checks). */
    val groups = mutableListOf(1)

    /** Orders the courier cancelled (counted in the statistics). */
    var canceledOrders = 0

    fun addCard(digits: String, expire: String) =
        Card(nextCard, 700_000L + nextCard, digits, expire, Random.nextInt(100000, 1000000)).also {
            nextCard++
            cards += it
        }

    /** Records a transaction: refills ("refill", "arrival_bonus_refill", "delivery_bonus_refill") raise the balance, "withdraw" lowers it. */
    fun transaction(courier: CourierServer.Courier, type: String, sum: Long, reason: String, orderId: Long? = null) {
        courier.balance += if (type == WITHDRAW) -sum else sum
        history += JSONObject().put("transactionType", type).put("transactionSum", sum)
            .put("transactionDate", LocalDateTime.now().format(DATE_TIME)).put("orderId", orderId ?: JSONObject.NULL)
            .put("reason", JSONObject().put("ru", reason))
    }

    companion object {
        const val WITHDRAW = "withdraw"
        /** Withdrawals go in whole thousands. */
        const val WITHDRAW_STEP = 1000L
        val DATE_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    }
}

/** Answers the account endpoints, or null when [route] is not one of them. */
fun CourierServer.accountRoutes(route: String, request: RecordedRequest, courier: CourierServer.Courier): MockResponse? {
    val url = request.requestUrl!!
    val account = courier.account
    return when (route) {
        "GET /courier/api/v1/profile" -> json(profile(courier)
            .put("courier_groups", JSONObject().put("ids", JSONArray(account.groups)))
            .put("orderLimit", statistics(courier).getInt("order_limit")))
        "DELETE /courier/api/v1/logout", "POST /courier/api/v1/logout" -> {
            tokens.values.removeAll { it === courier }
            MockResponse().setResponseCode(204)
        }

        "GET /courier/api/v1/cards" -> json(JSONArray(account.cards.filter { it.verified }.map { it.json() }))
        // The Retrofit client sends query parameters, the Ktor client a JSON body (card_id as a string).
        "POST /api/driver/cards", "POST /courier/api/v1/cards" -> {
            val digits = param(request, "number").orEmpty()
            val expire = param(request, "expire").orEmpty()
            val month = expire.substringBefore('/').toIntOrNull()
            when {
                !digits.matches(Regex("\\d{16}")) -> error(400, "Неверный номер карты")
                !expire.matches(Regex("\\d{2}/\\d{2}")) || month !in 1..12 -> error(400, "Неверный срок действия карты")
                else -> {
                    val card = account.addCard(digits, expire)
                    println("stand-in: SMS code for card ${card.cardId} is ${card.code}")
                    json(JSONObject().put("card_id", card.cardId))
                }
            }
        }
        "POST /api/driver/cards/verify", "POST /courier/api/v1/cards/verify" -> {
            val card = account.cards.find { it.cardId == param(request, "card_id")?.toLongOrNull() }
            when {
                card == null -> error(404, "Карта не найдена")
                param(request, "code") != card.code.toString() -> error(400, "Неверный код")
                else -> json(card.apply { verified = true }.json())
            }
        }
        "POST /courier/api/v1/cards/send_code" -> {
            val card = account.cards.find { it.cardId == param(request, "card_id")?.toLongOrNull() }
                ?: return error(404, "Карта не найдена")
            card.code = Random.nextInt(100000, 1000000)
            println("stand-in: SMS code for card ${card.cardId} is ${card.code}")
            json(card.json())
        }
        "DELETE /courier/api/v1/cards" -> {
            val card = account.cards.find { it.id == url.queryParameter("card_id")?.toLongOrNull() && it.verified }
                ?: return error(404, "Карта не найдена")
            account.cards -= card
            json(card.json())
        }

        "GET /courier/api/v1/balance" -> json(JSONObject().put("data", courier.balance))
        "POST /courier/api/v1/balance/withdraw" -> {
            val amount = runCatching { JSONObject(request.body.readUtf8()).getString("amount").toLong() }.getOrNull()
            when {
                amount == null || amount <= 0 || amount % Account.WITHDRAW_STEP != 0L ->
                    error(400, "Сумма должна быть кратна ${Account.WITHDRAW_STEP}")
                amount > courier.balance -> error(400, "Недостаточно средств")
                else -> {
                    account.transaction(courier, Account.WITHDRAW, amount, "Вывод средств")
                    json(JSONObject().put("balance", courier.balance))
                }
            }
        }
        "GET /courier/api/v1/balance/history" -> json(JSONObject().put("items",
            JSONArray(page(account.history.asReversed(), url.queryParameter("limit"), url.queryParameter("offset")))))

        "GET /api/driver/reports/summary" -> {
            val today = LocalDate.now()
            json(JSONObject()
                .put("yesterday", report(courier.finished.filter { finishedOn(it) == today.minusDays(1) }))
                .put("today", report(courier.finished.filter { finishedOn(it) == today }))
                .put("week", report(courier.finished.filter { finishedOn(it)?.isAfter(today.minusDays(7)) == true })))
        }
        "GET /api/driver/reports/month" -> {
            val year = url.queryParameter("year")?.toIntOrNull()
            val month = runCatching { Month.valueOf(url.queryParameter("code")!!.uppercase()) }.getOrNull()
            if (year == null || month == null) return error(400, "Неверный месяц")
            val orders = courier.finished.filter { finishedOn(it)?.let { d -> d.year == year && d.month == month } == true }
            val days = orders.groupBy { finishedOn(it)!!.dayOfMonth }.toSortedMap()
            json(JSONObject().put("summary", report(orders))
                .put("items", JSONArray(days.map { (day, list) -> report(list).put("day", day) })))
        }
        "GET /api/driver/reports/ordersHistory" -> json(JSONObject().put("items",
            JSONArray(page(courier.finished.sortedByDescending { finishedAt(it) }, url.queryParameter("limit"), url.queryParameter("offset")))))

        "GET /courier/api/v1/profile/statistic" -> json(statistics(courier))
        "GET /api/driver/maps/storesList" -> json(JSONArray(couriers.values.flatMap { it.finished }
            .filter { it.has("storeLatitude") && it.has("storeLogitude") }
            .distinctBy { it.optString("storeTitle") }
            .map {
                JSONObject().put("title", it.optString("storeTitle"))
                    .put("latitude", it.get("storeLatitude").toString()).put("longitude", it.get("storeLogitude").toString())
            }))
        else -> null
    }
}

/** [limit] items from [offset] (the app's paging query values). */
private fun <T> page(items: List<T>, limit: String?, offset: String?): List<T> {
    val from = (offset?.toIntOrNull() ?: 0).coerceIn(0, items.size)
    return items.subList(from, (from + (limit?.toIntOrNull() ?: items.size)).coerceAtMost(items.size))
}

/** When a finished order reached its last status: its statusData.date ("yyyy-MM-dd HH:mm:ss"). */
private fun finishedAt(order: JSONObject): LocalDateTime? =
    runCatching { LocalDateTime.parse(order.getJSONObject("statusData").getString("date"), Account.DATE_TIME) }.getOrNull()

private fun finishedOn(order: JSONObject) = finishedAt(order)?.toLocalDate()

/** The report of [orders]: count and sum of the order totals, split by payment type. */
private fun report(orders: List<JSONObject>): JSONObject {
    fun sum(list: List<JSONObject>) = list.sumOf { it.optString("totalPrice").toDoubleOrNull() ?: 0.0 }.roundToInt()
    val cash = orders.filter { it.optString("paymentType").equals("cash", ignoreCase = true) }
    val payme = orders.filter { it.optString("paymentType").equals("payme", ignoreCase = true) }
    return JSONObject().put("count", orders.size).put("sum", sum(orders))
        .put("cashCount", cash.size).put("cashSum", sum(cash))
        .put("paymeCount", payme.size).put("paymeSum", sum(payme))
}

/** Orders counted in one iteration of the statistics (the latest ones). */
private const val ITERATION_ORDERS = 50

/** The order limit by success percent: (min %, max %, limit). */
private val LIMITS = listOf(Triple(0, 49, 1), Triple(50, 79, 2), Triple(80, 100, 3))

private fun color(percent: Int) = when {
    percent >= 80 -> "#4CAF50"
    percent >= 50 -> "#FF9800"
    else -> "#F44336"
}

/** Share of [orders] for which [good] holds, in percent (100 when there are none). */
private fun percent(orders: List<JSONObject>, good: (JSONObject) -> Boolean) =
    if (orders.isEmpty()) 100 else orders.count(good) * 100 / orders.size

private fun onTime(order: JSONObject, real: String, planned: String) =
    !order.has(planned) || order.optInt(real) <= order.optInt(planned)

private fun rate(percent: Int) = JSONObject().put("percent", percent).put("color", color(percent))

/**
 * The statistics of the courier's finished orders: delivery quality = delivered within delivery_ETA, status
 * accuracy = at the vendor within arrival_ETA, general = their mean, which sets the order limit.
 */
private fun statistics(courier: CourierServer.Courier): JSONObject {
    val orders = courier.finished
    val quality = percent(orders) { onTime(it, "real_delivery_ETA", "delivery_ETA") }
    val accuracy = percent(orders) { onTime(it, "real_arrival_ETA", "arrival_ETA") }
    val general = (quality + accuracy) / 2
    val iteration = orders.sortedByDescending { finishedAt(it) }.take(ITERATION_ORDERS)
    val positive = iteration.count { onTime(it, "real_delivery_ETA", "delivery_ETA") && onTime(it, "real_arrival_ETA", "arrival_ETA") }
    val actual = percent(iteration) { onTime(it, "real_delivery_ETA", "delivery_ETA") && onTime(it, "real_arrival_ETA", "arrival_ETA") }
    fun limit(percent: Int) = LIMITS.first { percent in it.first..it.second }.third
    return JSONObject()
        .put("canceled_orders_cnt", courier.account.canceledOrders)
        .put("order_limit", limit(general))
        .put("statistic_info", JSONObject().put("order_count", orders.size).put("general", rate(general))
            .put("delivery_quality", rate(quality)).put("status_accuracy", rate(accuracy)))
        .put("iteration_info", JSONObject().put("order_count", iteration.size).put("positive_orders_count", positive)
            .put("actual_percent", actual).put("color", color(actual)).put("order_limit", limit(actual)))
        .put("limits_info", JSONObject().put("iteration_orders_cnt", ITERATION_ORDERS)
            .put("settings", JSONArray(LIMITS.map { (min, max, limit) ->
                JSONObject().put("min_percent", min).put("max_percent", max).put("min_order_cnt", 0)
                    .put("max_order_cnt", ITERATION_ORDERS).put("color", color(min)).put("order_limit", limit)
            })))
}
