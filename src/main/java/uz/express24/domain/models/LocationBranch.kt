package uz.express24.domain.models

import java.io.Serializable

/**
 * The branch coordinates of an order detail (the JSON object "branch"); either may be absent.
 */
data class LocationBranch(
    val latitude: Double?,
    val longitude: Double?
) : Serializable
