/*
 * Holds shared order counters in a singleton and works out the limit state again on each read.
 */
package uz.express24.data.common.orderlimit

@Deprecated("Disabled feature, should be deleted soon")
object OrderLimitManager {
    private var onOrderLimitStateChange: (() -> Unit)? = null

    var orderLimit: Int = Int.MAX_VALUE
    var activeOrderCount: Int = 0


    val orderLimitState: OrderLimitState
        get() {
            // Reaching the limit counts as ACTIVE: with a limit of 3, a count of 3 gives ACTIVE
            // and 2 gives INACTIVE.
            return if (activeOrderCount >= orderLimit) OrderLimitState.ACTIVE else OrderLimitState.INACTIVE
        }


}
