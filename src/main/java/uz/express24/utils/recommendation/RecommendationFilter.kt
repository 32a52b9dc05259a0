/*
 * Picks at most four candidate orders that sit close to an already accepted order. filter runs
 * three narrowing passes in a fixed order: vendor distance, then client distance, then the gap in
 * remaining cooking minutes. A pass lets every order through when the accepted order lacks the
 * needed data or the matching option is null. Options default to remote config values. If nothing
 * survives, the radii grow by a fixed step and the search runs once more. Distances are android
 * Location.distanceTo results, in meters.
 */
package uz.express24.utils.recommendation

import android.location.Location
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import uz.express24.data.FirebaseRemoteConfigManager
import uz.express24.data.common.sdf
import uz.express24.data.common.sdfNew
import uz.express24.domain.models.ClientLocation
import uz.express24.domain.models.Order
import uz.express24.domain.models.VendorLocation

object RecommendationFilter {

    /**
     * Added to both radii on a retry, so a 1000 m radius becomes 1500 m.
     */
    private const val DISTANCE_NEW_FILTER_STEP = 500

    fun filter(
        // Предыдущий заказ
        acceptedOrder: Order,
        // Список заказов-кандидатов
        orders: List<Order>,
        // Список настраиваемых фильтров
        recommendationOptions: RecommendationOptions = recommendationsDefaultOptions(),
        // Счетчик повторений, используется если заказов не найдено и нужно увеличить расстояния фильтра
        repeatTime: Int = 0,
    ): List<Order> {
        if (orders.isEmpty()) return emptyList()
        // With the default start of 0, call 0 is the first pass and call 1 the widened retry; a
        // call with 2 returns empty, which ends the recursion.
        if (repeatTime > 1) return emptyList()  // не больше двух переборов
        // The passes are nested, so the vendor pass runs first and the time pass last; take(4)
        // caps the result after all three.
        val response = filterTimeDifference(
            filterClientRadius(
                filterVendorRadius(
                    orders = orders,
                    acceptedOrder = acceptedOrder,
                    vendorRadius = recommendationOptions.vendorRadius
                ),
                acceptedOrder = acceptedOrder,
                clientRadius = recommendationOptions.clientRadius,
            ),
            acceptedOrder = acceptedOrder,
            timeMaxDiff = recommendationOptions.timeMaxDiff,
        ).take(4)
        // The retry filters the original candidate list again; only the two radii widen, and
        // timeMaxDiff stays the same.
        return if (response.isEmpty()) {
            // если заказов не оказалось, применяется большие растояния фильтра
            filter(
                acceptedOrder = acceptedOrder,
                orders = orders,
                recommendationOptions = increaseDistances(recommendationOptions),
                repeatTime = repeatTime + 1
            )
        } else {
            response
        }
    }

    private fun filterVendorRadius(
        orders: List<Order>,
        acceptedOrder: Order,
        vendorRadius: Long?,
    ): List<Order> {
        val acceptedOrderVendorLocation = vendorLocation(acceptedOrder)

        return orders.filter {
            // This check sits inside the lambda, so it runs for each order; when it holds, every
            // candidate passes.
            if (acceptedOrderVendorLocation == null || vendorRadius == null) {
                return@filter true  // если неизвестно местоположение предыдущего заказа, то фильтр не применяется
            }
            val locationVendor = vendorLocation(it)

            // Once the vendor filter is active, candidates with neither vendor nor branch
            // coordinates are dropped.
            if (locationVendor == null) {
                false
            } else {
                calculateDistanceBetweenLocations(locationVendor, acceptedOrderVendorLocation) <= vendorRadius
            }
        }
    }

    // Фильтрация по растоянию клиенто между двух заказов
    private fun filterClientRadius(
        orders: List<Order>,
        acceptedOrder: Order,
        clientRadius: Long?,
    ): List<Order> {
        // With no client location on the accepted order, or a null radius, the list comes back
        // unchanged; otherwise candidates without a client location are excluded.
        val clientLocation = acceptedOrder.clientLocation?.let {
            toLocation(it)
        } ?: return orders

        if (clientRadius == null) return orders

        return orders.filter {
            val clientLocationOrder = it.clientLocation?.let { location -> toLocation(location) }
                ?: return@filter false

            calculateDistanceBetweenLocations(clientLocationOrder, clientLocation) <= clientRadius
        }
    }

    private fun filterTimeDifference(
        orders: List<Order>,
        acceptedOrder: Order,
        timeMaxDiff: Int?,
    ): List<Order> {
        // The accepted order's cookingTime must parse as an Int; if it does not, the time filter
        // is skipped.
        val cookingTimeAcceptedOrder = acceptedOrder.cookingTime?.toIntOrNull()
            ?.let { calculateCookingTime(it, acceptedOrder.cookingFinishTime) }
            ?: return orders
        if (timeMaxDiff == null) return orders

        return orders.filter {
            val cookingTime = it.cookingTime?.toIntOrNull()
                ?.let { minute -> calculateCookingTime(minute, it.cookingFinishTime) }
                ?: return@filter false

            // Example: the accepted order has 20 minutes left and the candidate 35, a gap of 15,
            // so it passes only when timeMaxDiff is at least 15.
            abs(cookingTimeAcceptedOrder - cookingTime) <= timeMaxDiff
        }
    }

    // Получаем разницу между текущим временем и конечным временем приготовки заказа в минутах
    private fun calculateCookingTime(cookingTime: Int, cookingFinishTime: String?): Int {
        // Without a finish time, the raw cooking minutes stand in for the remaining time.
        if (cookingFinishTime == null) return cookingTime

        val calendar = Date()
        val currentTime = calendar.time

        // The filter runs on an IO thread while the main thread parses with the shared formatters (rows, overview),
        // so it parses with formatters of its own: SimpleDateFormat is not thread-safe.
        val targetCalendar = SimpleDateFormat(sdf.toPattern(), Locale.getDefault()).parse(cookingFinishTime, ParsePosition(0))
            ?: SimpleDateFormat(sdfNew.toPattern(), Locale.getDefault()).parse(cookingFinishTime, ParsePosition(0))
        val targetTime = targetCalendar?.time ?: 0L

        val timeRemaining = targetTime - currentTime
        // Integer division truncates toward zero, so 150000 ms left gives 2 minutes, and a finish
        // time already past gives a negative count.
        val minutesRemaining = (timeRemaining / 1000 / 60).toInt()
        return minutesRemaining
    }

    // Вычисляет растояние между двух заказов
    private fun calculateDistanceBetweenLocations(
        locationVendor: Location,
        acceptedOrderVendorLocation: Location
    ): Double {
        // distanceTo yields meters as a Float, widened here for comparison with the Long radii.
        return locationVendor.distanceTo(acceptedOrderVendorLocation).toDouble()
    }

    private fun toLocation(vendorLocation: VendorLocation): Location {
        val vendorLocationResult = Location("vendorLocation")
        vendorLocationResult.latitude = vendorLocation.latitude
        vendorLocationResult.longitude = vendorLocation.longitude
        return vendorLocationResult
    }

    private fun toLocation(clientLocation: ClientLocation): Location {
        val vendorLocationResult = Location("clientLocation")
        vendorLocationResult.latitude = clientLocation.latitude
        vendorLocationResult.longitude = clientLocation.longitude
        return vendorLocationResult
    }

    /**
     * These values are read from remote config each time filter is called without explicit
     * options.
     */
    private fun recommendationsDefaultOptions(): RecommendationOptions {
        return RecommendationOptions(
            clientRadius = FirebaseRemoteConfigManager.getRecommendationClientRadius(),
            timeMaxDiff = FirebaseRemoteConfigManager.getRecommendationTimeDifference(),
            vendorRadius = FirebaseRemoteConfigManager.getRecommendationVendorRadius()
        )
    }

    /**
     * A null radius counts as 0, so a retry turns a disabled radius filter into a 500 m limit.
     */
    private fun increaseDistances(recommendationOptions: RecommendationOptions): RecommendationOptions {
        return recommendationOptions.copy(
            clientRadius = (recommendationOptions.clientRadius ?: 0) + DISTANCE_NEW_FILTER_STEP,
            vendorRadius = (recommendationOptions.vendorRadius ?: 0) + DISTANCE_NEW_FILTER_STEP
        )
    }

    private fun vendorLocation(order: Order): Location? {
        // A coordinate of 0.0 counts as missing, and each coordinate falls back to the branch on
        // its own.
        var latitude = order.vendorLocation?.latitude ?: 0.0
        var longitude = order.vendorLocation?.longitude ?: 0.0
        // нулевые координаты заведения заменяются координатами филиала
        if (latitude == 0.0) latitude = order.branch?.latitude ?: 0.0
        if (longitude == 0.0) longitude = order.branch?.longitude ?: 0.0
        // Returns null only when both coordinates are still zero after the branch fallback.
        if (latitude == 0.0 && longitude == 0.0) return null
        val location = Location("vendorLocation")
        location.latitude = latitude
        location.longitude = longitude
        return location
    }
}
