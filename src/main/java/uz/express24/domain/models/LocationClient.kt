package uz.express24.domain.models

import java.io.Serializable

/**
 * The client coordinates of an order detail (the JSON object "client"); either may be absent.
 */
data class LocationClient(
    val latitude: Double?,
    val longitude: Double?
) : Serializable
