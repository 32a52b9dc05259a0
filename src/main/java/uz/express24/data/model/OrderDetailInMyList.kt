/*
 * Holds one order's details as a plain value: store and client locations, payment, price strings,
 * status, cooking times and ETA integers. Most fields are nullable, but cookingDateTime,
 * cookingFinishTime, acceptedOrderTime and the four ETA integers must always be supplied.
 */
package uz.express24.data.model

import java.io.Serializable

/**
 * Java serialization of an instance also writes geoMatrix, so a non-null GeoMatrixInMyList that is
 * not itself Serializable makes writing throw NotSerializableException.
 */
data class OrderDetailInMyList(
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
    val status: String?,
    val fromOperator: Boolean?,
    val deliveryBonus: String?,
    val noContactDelivery: String?,
    val distanceBetweenDriverAndVendor: Float?,
    val mileage: Float?,
    val totalPrice: String?,
    val deliveryPriceOriginal: String?,
    val deliveryDiscountPrice: String?,
    val cookingDateTime: String,
    val cookingTime: String?,
    val foodIsReady: Boolean?,
    val geoMatrix: GeoMatrixInMyList?,
    val arrivalETA: Int,
    val deliveryETA: Int,
    val real_arrival_eta: Int,
    val real_delivery_eta: Int,
    val cookingFinishTime: String,
    val acceptedOrderTime: String,
): Serializable
