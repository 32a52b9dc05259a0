/*
 * Holds one order's store, client, payment, timing and route values as a single value object that
 * Java serialization can write whole. Equality and copying come from the data class.
 */
package uz.express24.data.model

import java.io.Serializable

/**
 * Only cookingFinishTime and acceptedOrderTime are non-null, so building an instance needs both
 * strings, while every other field accepts null. Serialization fails unless
 * GeoMatrixUpdateInMyList is also Serializable whenever geoMatrix is set.
 */
data class OrderDetailUpdateInMyList(
    val id: Int?,
    val storeId:Int?,
    val storeTitle : String?,
    val storeAddress : String?,
    val storeLatitude : Double?,
    val storeLogitude : Double?,
    val clientAddress : String?,
    val clientAddressComment : String?,
    val clientLatitude : Double?,
    val clientLongitude : Double?,
    val storeOrdersRadius : Double?,
    val storeOwnDriversOnly: Int?,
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
    val geoMatrix: GeoMatrixUpdateInMyList?,
    val cookingTime : String?,
    val cookingFinishTime: String,
    val acceptedOrderTime : String
) : Serializable
