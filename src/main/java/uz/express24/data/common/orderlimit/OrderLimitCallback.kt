/*
 * Declares one no-argument callback that is invoked when the order-limit status changes.
 */
package uz.express24.data.common.orderlimit

interface OrderLimitCallback {
    fun onOrderLimitStatusChanged()
}
