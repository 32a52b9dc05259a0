/*
 * Trip history response whose JSON items array Gson maps into a nullable list of orders.
 */
package uz.express24.data.model.network.triphistory

import com.google.gson.annotations.SerializedName

import uz.express24.data.model.network.OrderResponse

class TripHistoryResponse {
    @SerializedName("items")
    var tripHistoryOrder: List<OrderResponse>? = null
}
