/*
 * Maps order status codes to color and title resources: V, D, N and FR share yellow with
 * on_vendor, while DP gets blue with take_order.
 */
package uz.express24.express24driver.common

import uz.express24.express24driver.R

private val statusColors = mapOf(
    "V" to R.color.colorYellow,
    "D" to R.color.colorYellow,
    "N" to R.color.colorYellow,
    "FR" to R.color.colorYellow,

    "DP" to R.color.colorBlue
)

private val statusTitles = mapOf(
    "V" to R.string.on_vendor,
    "D" to R.string.on_vendor,
    "N" to R.string.on_vendor,
    "FR" to R.string.on_vendor,

    "DP" to R.string.take_order
)

/**
 * Unknown codes give null here, as they do in statusTitle.
 */
fun statusColor(orderStatus: String): Int?
{
    return statusColors[orderStatus]
}

fun statusTitle(orderStatus: String): Int?
{
    return statusTitles[orderStatus]
}
