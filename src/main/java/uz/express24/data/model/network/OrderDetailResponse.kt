/*
 * Holds one order's detail as Gson reads it from a network response: client and store places and
 * coordinates, planned and real ETA and bonus figures, cooking and acceptance times, status data
 * and payment details.
 */
package uz.express24.data.model.network

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import uz.express24.domain.models.DataStatus

/**
 * JSON keys equal the property names, so snake_case keys such as arrival_ETA stay as written,
 * except that key "cookingDateTime" fills cookingTime and key "cookingTime" fills newCookingTime.
 * Gson does not enforce Kotlin nullability, so a missing key can leave a non-null property holding
 * null.
 */
data class OrderDetailResponse(
    @Expose
    val id: Int,
    @Expose
    val paymentType:String?,
    @Expose
    val addressComment: String,
    @Expose
    val clientAddress: String,
    @Expose
    val arrival_ETA: Int,
    @Expose
    val delivery_ETA: Int,
    @Expose
    val bonus_arrival_soum: Int,
    @Expose
    val bonus_delivery_soum: Int,
    @Expose
    val real_bonus_arrival_soum: Int,
    @Expose
    val real_bonus_delivery_soum: Int,
    @Expose
    val real_arrival_ETA: Int,
    @Expose
    val real_delivery_ETA: Int,
    @Expose
    val clientComment: String,
    @Expose
    val clientLatitude: Double,
    @Expose
    val clientLongitude: Double,
    @Expose
    val clientName: String,
    @Expose
    val clientPhone: Long,
    @Expose
    val mileage: Double,
    @Expose
    val minutes: String,
    @Expose
    val storeAddress: String,
    @Expose
    val storeLatitude: Double,
    @Expose
    val storeLongitude: Double,
    @Expose
    val storeTitle: String,
    @Expose
    val totalPrice: String,
    @Expose
    val statusId: String,
    @SerializedName("cookingDateTime")
    var cookingTime: String,
    @Expose
    var foodIsReady:Boolean?,
    @Expose
    var isNewClient:Boolean?,
    @Expose
    val clientAddressComment: String?,
    @Expose
    val noContactDelivery:String?,
    @Expose
    val cookingFinishTime: String,
    @Expose
    val statusData: DataStatus,
    @SerializedName("cookingTime")
    var newCookingTime:String,
    @Expose
    val acceptedOrderTime: String,
)
