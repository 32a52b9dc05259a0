/*
 * Two-valued state telling whether the active-order limit has been reached.
 */
package uz.express24.data.common.orderlimit

enum class OrderLimitState {
    ACTIVE, INACTIVE
}
