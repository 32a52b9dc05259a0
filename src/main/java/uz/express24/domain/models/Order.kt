/*
 * Holds one delivery order as a mutable, Java-serializable record of vendor, client address, ETAs,
 * bonuses, text prices and status. Every value enters through the single constructor, which
 * assigns each field, and copy() builds a new Order through that same constructor. Equality checks
 * the order id, the vendor's minutesToVendor and the distance, while the hash uses only the id, so
 * equal orders always hash alike.
 */
package uz.express24.domain.models

import java.io.Serializable

/**
 * Java serialization of an Order also writes the vendor, status and location objects it
 * references, so their types must be serializable too.
 */
class Order : Serializable {
    /**
     * orderId and the two store fields are the only val properties; hashCode reads only orderId,
     * so the hash of an order in a hash set cannot change.
     */
    val orderId: Int
    var vendor: Vendor
    var clientAddress: String
    var arrival_ETA: Int
    var delivery_ETA: Int
    /**
     * The nullable bonus and real ETA parameters have no defaults, so every caller must pass them,
     * null included.
     */
    var bonus_arrival_soum: Int?
    var bonus_delivery_soum: Int?
    var real_bonus_arrival_soum: Int?
    var real_bonus_delivery_soum: Int?
    var real_arrival_ETA: Int?
    var real_delivery_ETA: Int?
    var distance: String
    /**
     * distance and cost are stored as text, and toString adds the units after them unchanged.
     */
    var cost: String
    var paymentType: String
    var foodIsReady: Boolean
    var cookingDateAndTime: String?
    var cookingTime: String?
    val storeCompanyId: Long?
    val storeMerchantCategory: Long?
    var distanceBetweenDriverAndVendor: Float
    var vendorLocation: VendorLocation?
    var clientLocation: ClientLocation?
    var branch: BranchLocation?
    var orderStatus: String
    var preOrderDateTime: String
    var preOrderDate: String
    var deliveryPriceOriginal: String
    var deliveryBonus: String
    var noContactDelivery: Boolean
    var statusData: DataStatus
    var orderMinutes: Int
    // Int.MAX_VALUE when no value is given
    var bonus_ETA_Accepted_List: Int
    var cookingFinishTime: String?
    var acceptedOrderTime: String?

    constructor(
        orderId: Int,
        vendor: Vendor,
        clientAddress: String,
        arrival_ETA: Int,
        delivery_ETA: Int,
        bonus_arrival_soum: Int?,
        bonus_delivery_soum: Int?,
        real_bonus_arrival_soum: Int?,
        real_bonus_delivery_soum: Int?,
        real_arrival_ETA: Int?,
        real_delivery_ETA: Int?,
        distance: String,
        cost: String,
        paymentType: String,
        foodIsReady: Boolean,
        cookingDateAndTime: String?,
        cookingTime: String?,
        storeCompanyId: Long? = null,
        storeMerchantCategory: Long? = null,
        distanceBetweenDriverAndVendor: Float = 0f,
        vendorLocation: VendorLocation? = null,
        clientLocation: ClientLocation? = null,
        branch: BranchLocation? = null,
        orderStatus: String,
        preOrderDateTime: String,
        preOrderDate: String,
        deliveryPriceOriginal: String,
        deliveryBonus: String,
        noContactDelivery: Boolean = false,
        statusData: DataStatus,
        orderMinutes: Int,
        bonus_ETA_Accepted_List: Int = Int.MAX_VALUE,
        cookingFinishTime: String? = null,
        acceptedOrderTime: String?
    ) {
        // No property has an initializer, so each one must be assigned here; leaving one out fails
        // to compile.
        this.orderId = orderId
        this.vendor = vendor
        this.clientAddress = clientAddress
        this.arrival_ETA = arrival_ETA
        this.delivery_ETA = delivery_ETA
        this.bonus_arrival_soum = bonus_arrival_soum
        this.bonus_delivery_soum = bonus_delivery_soum
        this.real_bonus_arrival_soum = real_bonus_arrival_soum
        this.real_bonus_delivery_soum = real_bonus_delivery_soum
        this.real_arrival_ETA = real_arrival_ETA
        this.real_delivery_ETA = real_delivery_ETA
        this.distance = distance
        this.cost = cost
        this.paymentType = paymentType
        this.foodIsReady = foodIsReady
        this.cookingDateAndTime = cookingDateAndTime
        this.cookingTime = cookingTime
        this.storeCompanyId = storeCompanyId
        this.storeMerchantCategory = storeMerchantCategory
        this.distanceBetweenDriverAndVendor = distanceBetweenDriverAndVendor
        this.vendorLocation = vendorLocation
        this.clientLocation = clientLocation
        this.branch = branch
        this.orderStatus = orderStatus
        this.preOrderDateTime = preOrderDateTime
        this.preOrderDate = preOrderDate
        this.deliveryPriceOriginal = deliveryPriceOriginal
        this.deliveryBonus = deliveryBonus
        this.noContactDelivery = noContactDelivery
        this.statusData = statusData
        this.orderMinutes = orderMinutes
        this.bonus_ETA_Accepted_List = bonus_ETA_Accepted_List
        this.cookingFinishTime = cookingFinishTime
        this.acceptedOrderTime = acceptedOrderTime
    }

    /**
     * Equal orders share an id and therefore a hash. Two orders with the same id but different
     * distances get the same hash yet are not equal.
     */
    override fun hashCode(): Int =
        this.orderId * 31

    /**
     * Orders that both have id 7 and distance "2.5" are still unequal if their vendors'
     * minutesToVendor values differ.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Order) {
            return this.orderId == other.orderId &&
                    this.vendor.minutesToVendor == other.vendor.minutesToVendor &&
                    this.distance == other.distance
        }
        return false
    }

    /**
     * With id 7, distance "2.5" and cost "15000", the text contains "2.5км , 15000сум". The vendor
     * part comes from the vendor's own toString.
     */
    override fun toString(): String {
        return "Order {"+this.orderId+" , "+this.vendor+" , " +
                this.clientAddress+" , "+this.distance+"км , "+this.cost +"сум , "+this.paymentType +"}"
    }

    /**
     * The arguments are positional and must follow the constructor's order. vendor, statusData and
     * the location objects are passed as the same references, so the copy shares them with the
     * original.
     */
    fun copy(): Order =
        Order(orderId, vendor, clientAddress, arrival_ETA, delivery_ETA, bonus_arrival_soum,
                bonus_delivery_soum, real_bonus_arrival_soum, real_bonus_delivery_soum, real_arrival_ETA, real_delivery_ETA,
                distance, cost, paymentType, foodIsReady, cookingDateAndTime, cookingTime, storeCompanyId, storeMerchantCategory,
                distanceBetweenDriverAndVendor, vendorLocation, clientLocation, branch, orderStatus, preOrderDateTime, preOrderDate,
                deliveryPriceOriginal, deliveryBonus, noContactDelivery, statusData, orderMinutes, bonus_ETA_Accepted_List, cookingFinishTime, acceptedOrderTime)

}
