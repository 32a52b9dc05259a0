package uz.express24.data.model.network

import com.google.gson.annotations.Expose

/**
 * One reason the courier can pick when declining an order.
 */
class ResponseOfDeclineReasons(
    @Expose
    val id: Int?,
    @Expose
    val reason_name: String?
)
