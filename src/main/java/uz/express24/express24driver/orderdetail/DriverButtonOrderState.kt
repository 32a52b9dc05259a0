/*
 * Holds the order status codes as string constants and gathers all eight into statusList.
 */
package uz.express24.express24driver.orderdetail

object DriverButtonOrderState {
    const val AT_THE_VENDOR = "V"
    const val AT_THE_DRIVER = "D"
    const val DRIVER_ARRIVED = "DP"
    const val DRIVER_IN_DRIVING = "CW"
    const val DRIVER_COMPLETED_ORDER = "F"
    const val NEW_ORDER = "N"
    const val NOT_PAID = "PN"
    const val FOOD_IS_READY = "FR"

    /**
     * Lists every constant above, so a membership check covers each known status code.
     */
    val statusList = listOf(
        AT_THE_VENDOR,
        AT_THE_DRIVER,
        DRIVER_ARRIVED,
        DRIVER_IN_DRIVING,
        DRIVER_COMPLETED_ORDER,
        NEW_ORDER,
        NOT_PAID,
        FOOD_IS_READY
    )
}
