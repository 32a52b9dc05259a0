package uz.express24.domain.models

import java.io.Serializable

/**
 * The vendor branch of an order, as the server sends it. Part of [Order], so it must be Serializable.
 */
data class BranchLocation(
    val latitude: Double,
    val longitude: Double
) : Serializable
