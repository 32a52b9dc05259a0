package uz.express24.data.model.network

/**
 * The courier's position, sent as the body of arrived-to-client.
 */
data class LongLatBody(
    val latitude: Double,
    val longitude: Double
)
