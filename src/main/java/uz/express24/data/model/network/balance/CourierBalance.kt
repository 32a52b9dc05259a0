package uz.express24.data.model.network.balance

import com.google.gson.annotations.Expose

/**
 * The courier's balance.
 */
class CourierBalance(
    @Expose
    val data: Float
)
