package uz.express24.domain.models

import java.io.Serializable

/**
 * Where the order is picked up (the vendor). Part of [Order], so it must be Serializable.
 */
data class VendorLocation(
    val latitude: Double,
    val longitude: Double
) : Serializable
