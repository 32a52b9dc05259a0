/*
 * Contract for fetching the order list for a coordinate and a sorting type string.
 */
package uz.express24.data.driverapiclient

import uz.express24.data.model.network.OrderResponse

interface ApiHelper {
    suspend fun allOrderList(
        latitude: Double,
        longitude: Double,
        sortingType: String,
    ): List<OrderResponse>
}
