/*
 * Courier group response: a websocket channel name plus maximum radii for the store and the
 * client.
 */
package uz.express24.data.model.network

import com.google.gson.annotations.Expose

data class CourierGroupResponse(
    @Expose val websocketChannel: String,
    @Expose val store_max_radius: Long,
    @Expose val client_max_radius: Long
)
