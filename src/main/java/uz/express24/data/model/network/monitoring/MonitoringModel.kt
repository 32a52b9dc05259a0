package uz.express24.data.model.network.monitoring

import com.google.gson.annotations.Expose

/**
 * The courier's balance history.
 */
class MonitoringModel(
    @Expose
    val items: List<ItemsOfHistory>?
) {
    /**
     * One transaction; transactionType is "withdraw", "refill", "arrival_bonus_refill" or
     * "delivery_bonus_refill".
     */
    class ItemsOfHistory(
        @Expose
        val transactionType: String?,
        @Expose
        val transactionSum: Number,
        @Expose
        val transactionDate: String?,
        @Expose
        val orderId: Long?,
        @Expose
        val reason: Reason?
    )

    class Reason(
        @Expose
        val ru: String?
    )
}
