/*
 * Holds one order's store, client, payment, timing and status details as an immutable Serializable
 * value in which every field may be null.
 */
package uz.express24.data.model

import java.io.Serializable

/**
 * No parameter has a default, so callers must pass every value, using null where it is unknown.
 * Java serialization of an instance fails at runtime unless its non-null GeoMatrixInUpdate is
 * serializable too.
 */
data class OrderDetailInUpdate(
    val id: Int?,
    val storeId: Int?,
    val storeTitle: String?,
    val storeAddress: String?,
    val storeLatitude: Double?,
    val storeLogitude: Double?,
    val clientAddress: String?,
    val clientAddressComment: String?,
    val clientLatitude: Double?,
    val clientLongitude: Double?,
    val storeOrdersRadius: Double?,
    val storeOwnDriversOnly: Int?,
    val preOrderDate: String?,
    val paymentType: String?,
    val minutes: Long?,
    val orderStatus: String?,
    val deliveryBonus: String?,
    val noContactDelivery: Boolean?,
    val distanceBetweenDriverAndVendor: Float?,
    val totalPrice: String?,
    val deliveryPriceOriginal: String?,
    val cookingDateTime: String?,
    val foodIsReady: Boolean?,
    val geoMatrix: GeoMatrixInUpdate?,
): Serializable
