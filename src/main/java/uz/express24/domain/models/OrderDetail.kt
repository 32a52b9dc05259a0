/*
 * Bundles one delivery order's data in one serializable value: the order and its menu, vendor and
 * client locations and contacts, status, arrival and delivery estimates, and bonus amounts.
 */
package uz.express24.domain.models

import java.io.Serializable

/**
 * Serializing this value only succeeds if every nested type is also serializable; arrival_ETA_sec
 * is Int.MAX_VALUE unless a value is given.
 */
data class OrderDetail(
    val order: Order,
    val orderDetailFoodMenu: OrderDetailFoodMenu,
    val vendorLocation: VendorLocation,
    val clientLocation: ClientLocation,
    val clientName: String,
    val clientPhone: String,
    val clientComment: String,
    val driverComment: String,

    var statusId: String?,
    val isNewClient: Boolean,
    val statusData: DataStatus,

    var arrival_ETA: Int?,
    var delivery_ETA: Int?,
    val minutes: Int,

    val client: LocationClient,
    val branch: LocationBranch,

    val bonus_arrival_soum: Int,
    val bonus_delivery_soum: Int,

    var arrival_ETA_sec: Int = Int.MAX_VALUE,
    ) : Serializable
