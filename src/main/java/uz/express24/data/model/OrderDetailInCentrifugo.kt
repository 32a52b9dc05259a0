/*
 * Holds one order's store, client, payment, timing and delivery details as an immutable value
 * object, with no behavior beyond the equals, hashCode, copy and toString that a data class
 * generates.
 */
package uz.express24.data.model

import java.io.Serializable

/**
 * Every property except cookingFinishTime accepts null, and Java serialization of an instance also
 * requires any non-null geoMatrix to be serializable.
 */
data class OrderDetailInCentrifugo(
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
    val storeCompanyId: Long?,
    val storeMerchantCategory: Long?,
    val preOrderDate: String?,
    val paymentType: String?,
    val minutes: Long?,
    val orderStatus: String?,
    val deliveryBonus: String?,
    val noContactDelivery: Boolean?,
    val distanceBetweenDriverAndVendor: Float?,
    val mileage: Float?,
    val totalPrice: String?,
    val deliveryPriceOriginal: String?,
    val cookingDateTime: String?,
    val cookingDateAndTime: String?,
    val foodIsReady: Boolean?,
    val geoMatrix: GeoMatrix?,
    val cookingTime: String?,
    val cookingFinishTime: String
) : Serializable
