package uz.express24.domain.models

import java.io.Serializable

/**
 * Where the order is delivered (the client). Part of [Order], so it must be Serializable.
 */
data class ClientLocation(
    val latitude: Double,
    val longitude: Double
) : Serializable
