/*
 * Holds one order's details as an immutable, Serializable data class, nesting its meals, status,
 * client location and branch location.
 */
package uz.express24.domain.models

import java.io.Serializable

/**
 * As a data class, equals and hashCode cover every constructor property; the courier group and
 * both ETAs may be null.
 */
data class OrderDetailFoodMenu (
    val paymentType: String,
    val deliveryPrice: String,
    val orderPrice: String,
    val discount: String,
    val totalPrice: String,
    val meals: List<Meal>,
    val takeFromOffice:String,
    val payToVendor: String,
    val takeFromRestaurantForDelivery: Long,
    val preOrderDate: String,
    val preOrderDateTime: String,
    val deliveryBonusPrice: String,
    val courier_group_id: Int?,
    val statusData: DataStatus,
    val client: LocationClient,
    val branch: LocationBranch,
    val arrival_ETA: Int?,
    val delivery_ETA: Int?,
    val bonus_arrival_soum: Int,
    val bonus_delivery_soum: Int,

    val cookingFinishTime: String,
    val acceptedOrderTime: String,

    ):Serializable
