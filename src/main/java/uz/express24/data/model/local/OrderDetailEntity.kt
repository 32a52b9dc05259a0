/*
 * Converts a delivery order's detail between the domain OrderDetail model and a flat ObjectBox
 * row, OrderDetailEntity, which holds its meals in a to-many relation to MealEntity.
 * fromOrderDetail spreads the nested Order, Vendor, food-menu and location objects into columns,
 * turning the nullable bonus and real ETA numbers into 0 and a null client-notified flag into
 * false. toOrderDetail rebuilds the nested objects from those columns, turning most nullable
 * strings into "" and reading meals through the relation. The round trip loses nulls in places: a
 * value replaced by 0, false or "" on either leg does not come back as null. fromOrderDetail does
 * not copy meals, so they must be added to mealEntityList before toOrderDetail can return them.
 */
package uz.express24.data.model.local

import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToMany
import uz.express24.domain.models.ClientLocation
import uz.express24.domain.models.DataStatus
import uz.express24.domain.models.LocationBranch
import uz.express24.domain.models.LocationClient
import uz.express24.domain.models.Order
import uz.express24.domain.models.OrderDetail
import uz.express24.domain.models.OrderDetailFoodMenu
import uz.express24.domain.models.Vendor
import uz.express24.domain.models.VendorLocation

/**
 * One stored row per order. The id is assignable, so the store keeps the id it is given rather
 * than generating one, and putting the same order id again replaces the earlier row. Columns
 * mirror OrderDetail flattened, with nested objects spread into prefixed fields such as store* and
 * client*, and several nullable columns stay null until toOrderDetail maps them.
 */
@Entity
class OrderDetailEntity(
    @Id(assignable = true)
    var id: Long,
    val paymentType: String?,
    val addressComment: String,
    var arrival_ETA: Int,
    var delivery_ETA: Int,
    var bonus_arrival_soum: Int,
    var bonus_delivery_soum: Int,
    var real_bonus_arrival_soum: Int,
    var real_bonus_delivery_soum: Int,
    var real_arrival_ETA: Int,
    var real_delivery_ETA: Int,
    val clientAddress: String,
    val clientComment: String,
    val clientLatitude: Double,
    val clientLongitude: Double,
    val clientName: String,
    val clientPhone: String,
    val mileage: String,
    val minutes: String,
    val storeAddress: String,
    val storeLatitude: Double,
    val storeLongitude: Double,
    val storeTitle: String,
    val totalPrice: String,
    var statusId: String?,
    val deliveryPrice: String,
    val discountPrice: String,
    val mealsTotalPrice: String,
    val takeFromOffice: String,
    val payToVendor: String,
    val orderPrice: String,
    val takeFromRestaurantForDelivery: Long,
    val preOrderDate: String?,
    val preOrderDateTime: String?,
    val foodIsReady: Boolean?,
    val cookingTime: String?,
    val isNewClient: Boolean,
    val deliveryBonusPrice: String?,
    val noContactDelivery: Boolean = false,
    val deliveryPriceOriginal: String?,
    val courier_group_id: Int?,
    var isClientNotified: Boolean?,
    var statusDate: String?,
    var clientLocLat: Double,
    var clientLocLong: Double,
    var branchLocLat: Double,
    var branchLocLong: Double,
    val cookingFinishTime: String?,
    val acceptedOrderTime: String?
) {
    // Meals of this order. fromOrderDetail leaves this list empty, so meals reach toOrderDetail
    // only through entries added here.
    lateinit var mealEntityList: ToMany<MealEntity>

    /**
     * Set by the store when the entity is put, read or attached, so mealEntityList can load and
     * save through it.
     */
    @JvmField
    @Transient
    var __boxStore: BoxStore? = null

    // The relation is built for every instance, including those the store creates when it reads a
    // row, because the lateinit list must exist before any access. The relation then loads or
    // saves its targets through __boxStore once that field is set.
    init {
        mealEntityList = ToMany(this, OrderDetailEntity_.mealEntityList)
    }

    // Both conversions sit on the companion, so they can be called without an entity instance.
    // They must be edited together, because each column is written in fromOrderDetail and read
    // back in toOrderDetail.
    companion object {
        private const val ORDER_DETAIL_CANT_CONTAIN_THIS_FIELD =
            "ORDER_DETAIL_CANT_CONTAIN_THIS_FIELD"

        /**
         * Rebuilds the nested domain model from a flat row. Where the domain field takes a
         * non-null String, a nullable string column becomes "", and a null foodIsReady becomes
         * false. statusId, acceptedOrderTime and cookingFinishTime (passed as cookingDateAndTime)
         * are handed over unchanged. For example, a row with paymentType null and statusId null
         * gives order.paymentType "", order.orderStatus "" and an OrderDetail whose statusId is
         * still null. isClientNotified is not read here.
         */
        fun toOrderDetail(orderDetailEntity: OrderDetailEntity): OrderDetail {
            // The arguments are positional, and all three are String columns, so a swap in their
            // order would still compile. fromOrderDetail fills these columns from vendorName,
            // minutesToVendor and vendorAddress.
            val vendor = Vendor(
                orderDetailEntity.storeTitle,
                orderDetailEntity.minutes,
                orderDetailEntity.storeAddress
            )
            // Only the date is set. The same statusDate is wrapped again in separate DataStatus
            // objects for the food menu and for the detail, so all three carry the same date but
            // are distinct instances.
            val dataStatus = DataStatus(date = orderDetailEntity.statusDate)
            // minutes is parsed with toInt(), so a value that is not a plain integer, such as ""
            // or "12.5", throws NumberFormatException and the whole conversion fails. The same
            // string is parsed again for minutes below.
            val cookingTimeLeft = orderDetailEntity.minutes.toInt()
            // fromOrderDetail sets id from an Int orderId, so for rows made there, toInt returns
            // the original order id unchanged.
            val orderId = orderDetailEntity.id.toInt()

            // The real_* ETA and bonus values go only into Order, while the food menu and the
            // detail get the planned ETAs and bonuses. cookingFinishTime is passed twice: once as
            // cookingFinishTime, with null turned into "", and once as cookingDateAndTime, which
            // keeps null.
            val order = Order(
                orderId = orderId,
                vendor = vendor,
                clientAddress = orderDetailEntity.clientAddress,
                arrival_ETA = orderDetailEntity.arrival_ETA,
                delivery_ETA = orderDetailEntity.delivery_ETA,
                bonus_arrival_soum = orderDetailEntity.bonus_arrival_soum,
                bonus_delivery_soum = orderDetailEntity.bonus_delivery_soum,
                real_bonus_arrival_soum = orderDetailEntity.real_bonus_arrival_soum,
                real_bonus_delivery_soum = orderDetailEntity.real_bonus_delivery_soum,
                real_arrival_ETA = orderDetailEntity.real_arrival_ETA,
                real_delivery_ETA = orderDetailEntity.real_delivery_ETA,
                distance = orderDetailEntity.mileage,
                cost = orderDetailEntity.totalPrice,
                paymentType = orderDetailEntity.paymentType ?: "",
                foodIsReady = orderDetailEntity.foodIsReady ?: false,
                cookingFinishTime = orderDetailEntity.cookingFinishTime ?: "",
                cookingTime = orderDetailEntity.cookingTime ?: "",
                cookingDateAndTime = orderDetailEntity.cookingFinishTime,
                orderStatus = orderDetailEntity.statusId ?: "",
                statusData = dataStatus,
                orderMinutes = cookingTimeLeft,
                preOrderDateTime = orderDetailEntity.preOrderDateTime ?: "",
                preOrderDate = orderDetailEntity.preOrderDate ?: "",
                deliveryPriceOriginal = orderDetailEntity.deliveryPriceOriginal ?: "",
                deliveryBonus = orderDetailEntity.deliveryBonusPrice ?: "",
                acceptedOrderTime = orderDetailEntity.acceptedOrderTime,
                noContactDelivery = orderDetailEntity.noContactDelivery
            )
            // clientLocLat/Long and branchLocLat/Long feed the client and branch fields, here and in
            // OrderDetail. store/clientLatitude and Longitude feed the VendorLocation
            // and ClientLocation fields.
            val orderDetailFoodMenu = OrderDetailFoodMenu(
                paymentType = orderDetailEntity.paymentType ?: "",
                deliveryPrice = orderDetailEntity.deliveryPrice,
                orderPrice = orderDetailEntity.orderPrice,
                discount = orderDetailEntity.discountPrice,
                totalPrice = orderDetailEntity.mealsTotalPrice,
                meals = MealEntity.fromEntityListMeal(orderDetailEntity.mealEntityList.toList()),
                takeFromOffice = orderDetailEntity.takeFromOffice,
                payToVendor = orderDetailEntity.payToVendor,
                takeFromRestaurantForDelivery = orderDetailEntity.takeFromRestaurantForDelivery,
                preOrderDate = orderDetailEntity.preOrderDate?: "",
                preOrderDateTime = orderDetailEntity.preOrderDateTime?: "",
                deliveryBonusPrice = orderDetailEntity.deliveryBonusPrice?: "",
                courier_group_id = orderDetailEntity.courier_group_id,
                statusData = DataStatus(date = orderDetailEntity.statusDate),
                client = LocationClient(
                    orderDetailEntity.clientLocLat,
                    orderDetailEntity.clientLocLong
                ),
                branch = LocationBranch(
                    orderDetailEntity.branchLocLat,
                    orderDetailEntity.branchLocLong
                ),
                arrival_ETA = orderDetailEntity.arrival_ETA,
                delivery_ETA = orderDetailEntity.delivery_ETA,
                bonus_arrival_soum = orderDetailEntity.bonus_arrival_soum,
                bonus_delivery_soum = orderDetailEntity.bonus_delivery_soum,
                cookingFinishTime = orderDetailEntity.cookingFinishTime?: "",
                acceptedOrderTime = orderDetailEntity.acceptedOrderTime?: ""
            )
            // Whenever the entity came from fromOrderDetail, client and branch match
            // clientLocation and vendorLocation, because both coordinate pairs are copied from the
            // same source.
            return OrderDetail(
                order = order,
                orderDetailFoodMenu = orderDetailFoodMenu,
                vendorLocation = VendorLocation(
                    orderDetailEntity.storeLatitude,
                    orderDetailEntity.storeLongitude
                ),
                clientLocation = ClientLocation(
                    orderDetailEntity.clientLatitude,
                    orderDetailEntity.clientLongitude
                ),
                clientName = orderDetailEntity.clientName,
                clientPhone = orderDetailEntity.clientPhone,
                clientComment = orderDetailEntity.clientComment,
                driverComment = orderDetailEntity.addressComment,
                statusId = orderDetailEntity.statusId,
                isNewClient = orderDetailEntity.isNewClient,
                statusData = DataStatus(date = orderDetailEntity.statusDate),
                arrival_ETA = orderDetailEntity.arrival_ETA,
                delivery_ETA = orderDetailEntity.delivery_ETA,
                minutes = orderDetailEntity.minutes.toInt(),
                client = LocationClient(
                    orderDetailEntity.clientLocLat,
                    orderDetailEntity.clientLocLong
                ),
                branch = LocationBranch(
                    orderDetailEntity.branchLocLat,
                    orderDetailEntity.branchLocLong
                ),
                bonus_arrival_soum = orderDetailEntity.bonus_arrival_soum,
                bonus_delivery_soum = orderDetailEntity.bonus_delivery_soum
            )
        }

        /**
         * Flattens a domain OrderDetail into a row keyed by its order id. Nullable bonus,
         * real-bonus and real-ETA values become 0, so a null real_arrival_ETA saved here reads
         * back from toOrderDetail as 0, not null. A null isClientNotified is stored as false.
         * minutes stores vendor.minutesToVendor without parsing it, so a non-integer value saves
         * without error but fails later in toOrderDetail. Meals from orderDetailFoodMenu are not
         * copied into mealEntityList.
         */
        fun fromOrderDetail(orderDetail: OrderDetail, isClientNotified: Boolean?): OrderDetailEntity =
            OrderDetailEntity(
                id = orderDetail.order.orderId.toLong(),
                paymentType = orderDetail.order.paymentType,
                addressComment = orderDetail.driverComment,
                arrival_ETA = orderDetail.order.arrival_ETA,
                delivery_ETA = orderDetail.order.delivery_ETA,
                bonus_arrival_soum = orderDetail.order.bonus_arrival_soum ?: 0,
                bonus_delivery_soum = orderDetail.order.bonus_delivery_soum ?: 0,
                real_bonus_arrival_soum = orderDetail.order.real_bonus_arrival_soum ?: 0,
                real_bonus_delivery_soum = orderDetail.order.real_bonus_delivery_soum ?: 0,
                real_arrival_ETA = orderDetail.order.real_arrival_ETA ?: 0,
                real_delivery_ETA = orderDetail.order.real_delivery_ETA ?: 0,
                clientAddress = orderDetail.order.clientAddress,
                clientComment = orderDetail.clientComment,
                clientLatitude = orderDetail.clientLocation.latitude,
                clientLongitude = orderDetail.clientLocation.longitude,
                clientName = orderDetail.clientName,
                clientPhone = orderDetail.clientPhone,
                mileage = orderDetail.order.distance,
                minutes = orderDetail.order.vendor.minutesToVendor,
                storeAddress = orderDetail.order.vendor.vendorAddress,
                storeLatitude = orderDetail.vendorLocation.latitude,
                storeLongitude = orderDetail.vendorLocation.longitude,
                storeTitle = orderDetail.order.vendor.vendorName,
                totalPrice = orderDetail.order.cost,
                statusId = orderDetail.statusId,
                deliveryPrice = orderDetail.orderDetailFoodMenu.deliveryPrice,
                discountPrice = orderDetail.orderDetailFoodMenu.discount,
                mealsTotalPrice = orderDetail.orderDetailFoodMenu.totalPrice,
                takeFromOffice = orderDetail.orderDetailFoodMenu.takeFromOffice,
                payToVendor = orderDetail.orderDetailFoodMenu.payToVendor,
                orderPrice = orderDetail.orderDetailFoodMenu.orderPrice,
                takeFromRestaurantForDelivery = orderDetail.orderDetailFoodMenu.takeFromRestaurantForDelivery,
                preOrderDate = orderDetail.orderDetailFoodMenu.preOrderDate,
                preOrderDateTime = orderDetail.orderDetailFoodMenu.preOrderDateTime,
                foodIsReady = orderDetail.order.foodIsReady,
                cookingTime = orderDetail.order.cookingTime,
                isNewClient = orderDetail.isNewClient,
                deliveryBonusPrice = orderDetail.order.deliveryBonus,
                noContactDelivery = orderDetail.order.noContactDelivery,
                deliveryPriceOriginal = orderDetail.order.deliveryPriceOriginal,
                courier_group_id = orderDetail.orderDetailFoodMenu.courier_group_id,
                isClientNotified = isClientNotified ?: false,
                statusDate = orderDetail.statusData.date,
                clientLocLat = orderDetail.clientLocation.latitude,
                clientLocLong = orderDetail.clientLocation.longitude,
                branchLocLat = orderDetail.vendorLocation.latitude,
                branchLocLong = orderDetail.vendorLocation.longitude,
                cookingFinishTime = orderDetail.orderDetailFoodMenu.cookingFinishTime,
                acceptedOrderTime = orderDetail.order.acceptedOrderTime
            )
    }
}
