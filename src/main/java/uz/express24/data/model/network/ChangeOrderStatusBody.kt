/*
 * Request body that sends a new order status together with courier position and radius data.
 */
package uz.express24.data.model.network

data class ChangeOrderStatusBody(
    val status: String,
    val courier_latitude: Double,
    val courier_longitude: Double,
    val courier_radius: Double,
    val is_in_radius: Boolean,
    val max_radius: Double
)
