/*
 * Response that carries a websocket token, which may be absent.
 */
package uz.express24.data.model.network

import com.google.gson.annotations.Expose

data class CourierChannelsResponse(
    @Expose val wsToken: String?,
)
