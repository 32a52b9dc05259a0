/*
 * Gson model of statistics: a canceled-order count, iteration progress, limit settings, quality
 * percentages and an order limit. Several nested types share a percent-plus-color shape, and
 * StatisticsInfo groups three of them. Fields without @SerializedName are read by their property
 * names, so renaming such a property changes the JSON key it reads.
 */
package uz.express24.data.model.network.statistics

import com.google.gson.annotations.SerializedName

class ResponseStatistics {
    @SerializedName("canceled_orders_cnt")
    var numOfCanceledOrders: Int? = null

    @SerializedName("iteration_info")
    var iteration_info: IterationInfo? = null

    @SerializedName("limits_info")
    var limitsInfo: LimitsInfo? = null

    /**
     * Private setters only block Kotlin callers, and Gson still writes the field reflectively.
     */
    @SerializedName("statistic_info")
    var stat_info: StatisticsInfo? = null
        private set

    /**
     * Top-level "order_limit", read separately from IterationInfo.orderLimit and
     * Settings.order_limit.
     */
    @SerializedName("order_limit")
    var orderLimit: Int? = null
        private set

    class IterationInfo {
        @SerializedName("order_count")
        var orderCount: Int? = null

        /**
         * JSON "positive_orders_count" is stored beside orderCount; no percent is computed here,
         * because actual_percent comes straight from the JSON.
         */
        @SerializedName("positive_orders_count")
        var posrOderCount: Int? = null

        @SerializedName("actual_percent")
        var actualPercent: Int? = null

        @SerializedName("color")
        var colorofPercent: String? = null

        @SerializedName("order_limit")
        var orderLimit: Int? = null
    }

    class LimitsInfo {
        @SerializedName("settings")
        var settings: List<Settings>? = null

        @SerializedName("max_minutes")
        var maxMinutes: Int? = null

        /**
         * JSON "iteration_orders_cnt" maps to itOrderCount.
         */
        @SerializedName("iteration_orders_cnt")
        var itOrderCount: Int? = null
    }

    class StatisticsInfo {
        /**
         * Read from the JSON key "delivery_quality" by property name, as are status_accuracy and
         * general.
         */
        var delivery_quality: DeliveryQuality? = null
            private set
        var status_accuracy: StatusAccuracy? = null
            private set
        var general: General? = null
            private set

        @SerializedName("order_count")
        var orderCount: Int? = null
            private set
    }

    //Nested Classes

    class General {
        var percent: Int? = null
            private set

        @SerializedName("color")
        var color: String? = null
            private set
    }

    class DeliveryQuality {
        var percent: Int? = null
            private set

        @SerializedName("color")
        var color: String? = null
            private set
    }

    class StatusAccuracy {
        var percent: Int? = null
            private set

        @SerializedName("color")
        var color: String? = null
            private set
    }

    class Settings {
        /**
         * Each settings entry holds percent and order-count bounds with a color and order_limit,
         * all read by property name except colorOfSettings, which reads "color".
         */
        var min_percent: Int? = null
        var max_order_cnt: Int? = null
        var min_order_cnt: Int? = null
        var max_percent: Int? = null

        @SerializedName("color")
        var colorOfSettings: String? = null

        var order_limit: Int? = null
    }
}
