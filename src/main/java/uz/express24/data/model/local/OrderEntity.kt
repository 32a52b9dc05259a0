/*
 * Copies orders between the domain Order model and the flat OrderEntity that ObjectBox stores, in
 * both directions. fromOrder flattens the nested Vendor and statusData into plain columns and
 * replaces missing values with 0 or an empty string so that most columns are non-null. toOrder
 * reverses this. A round trip does not restore every null: the value written in place of a missing
 * one is what comes back.
 */
package uz.express24.data.model.local

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import uz.express24.data.common.NullChecker
import uz.express24.domain.models.DataStatus
import uz.express24.domain.models.Order
import uz.express24.domain.models.Vendor

/**
 * Flat local copy of an Order. The vendor's name, travel minutes and address are kept as three
 * plain fields and put back into a Vendor by toOrder. The order id is the key, so putting an order
 * again replaces its row.
 */
@Entity
class OrderEntity(
    @Id(assignable = true)
    var orderId: Long,
    val clientAddress: String,
    val vendorName: String,
    val minutesToVendor: String,
    val vendorAddress: String,
    val arrival_ETA: Int,
    val delivery_ETA: Int,
    var bonus_arrival_soum: Int,
    var bonus_delivery_soum: Int,
    var real_bonus_arrival_soum: Int,
    var real_bonus_delivery_soum: Int,
    var real_arrival_ETA: Int,
    var real_delivery_ETA: Int,
    val statusData: String?,
    val distance: String,
    val cost: String,
    val paymentType: String,
    val foodIsReady: Boolean,
    val cookingTime: String?,
    val cookingDateAndTime: String,
    val orderStatus: String,
    val preOrderDateTime: String,
    val preOrderDate: String,
    val deliveryPriceOriginal: String,
    val deliveryBonus: String,
    val orderMinutes: Int,
    val noContactDelivery: Boolean = false,
    val cookingFinishTime: String,
    val acceptedOrderTime: String
) {
    /**
     * Both converters only build new objects. They do not read or write the ObjectBox store, so
     * saving and loading happen wherever these results are passed.
     */
    companion object {
        /**
         * The Int orderId is widened to Long and used as the assignable ObjectBox id, so this id
         * is kept as the row key rather than a generated one. Every nullable bonus and real-ETA
         * field becomes 0. For example, a null bonus_arrival_soum is stored as 0 and read back by
         * toOrder as 0. After a round trip, "no bonus yet" cannot be told apart from a zero bonus.
         */
        fun fromOrder(order: Order): OrderEntity {
            // cookingDateAndTime, cookingFinishTime and acceptedOrderTime become "" when absent.
            // Only the date of statusData is kept, and it stays nullable. The five string fields
            // that go through NullChecker.checkNull are stored in whatever form that call returns.
            return OrderEntity(
                orderId = order.orderId.toLong(),
                clientAddress = NullChecker.checkNull(order.clientAddress),
                arrival_ETA = order.arrival_ETA,
                delivery_ETA = order.delivery_ETA,
                bonus_arrival_soum = order.bonus_arrival_soum ?: 0,
                bonus_delivery_soum = order.bonus_delivery_soum ?: 0,
                real_bonus_arrival_soum = order.real_bonus_arrival_soum ?: 0,
                real_bonus_delivery_soum = order.real_bonus_delivery_soum ?: 0,
                real_arrival_ETA = order.real_arrival_ETA ?: 0,
                real_delivery_ETA = order.real_delivery_ETA ?: 0,
                vendorName = NullChecker.checkNull(order.vendor.vendorName),
                minutesToVendor = NullChecker.checkNull(order.vendor.minutesToVendor),
                vendorAddress = NullChecker.checkNull(order.vendor.vendorAddress),
                distance = NullChecker.checkNull(order.distance),
                cost = NullChecker.checkNull(order.cost),
                paymentType = order.paymentType,
                foodIsReady = order.foodIsReady,
                cookingTime = order.cookingTime,
                orderStatus = order.orderStatus,
                preOrderDateTime = order.preOrderDateTime,
                preOrderDate = order.preOrderDate,
                deliveryPriceOriginal = order.deliveryPriceOriginal,
                deliveryBonus = order.deliveryBonus,
                noContactDelivery = order.noContactDelivery,
                cookingDateAndTime = order.cookingDateAndTime ?: "",
                statusData = order.statusData.date,
                orderMinutes = order.orderMinutes,
                cookingFinishTime = order.cookingFinishTime ?: "",
                acceptedOrderTime = order.acceptedOrderTime ?: ""
            )
        }

        /**
         * The Long key is narrowed back with toInt. This is lossless for keys that came from
         * fromOrder, because they started as Int values. A key outside the Int range would wrap to
         * a different number.
         */
        fun toOrder(orderEntity: OrderEntity): Order {
            // The Vendor is rebuilt from its three stored columns, and DataStatus is rebuilt from
            // the stored date alone. cookingTime is the only field that gets a fallback here,
            // where null becomes "". All the others are passed through as stored.
            return Order(
                orderId = orderEntity.orderId.toInt(),
                vendor = Vendor(
                    vendorName = orderEntity.vendorName,
                    minutesToVendor = orderEntity.minutesToVendor,
                    vendorAddress = orderEntity.vendorAddress
                ),
                clientAddress = orderEntity.clientAddress,
                arrival_ETA = orderEntity.arrival_ETA,
                delivery_ETA = orderEntity.delivery_ETA,
                bonus_arrival_soum = orderEntity.bonus_arrival_soum,
                bonus_delivery_soum = orderEntity.bonus_delivery_soum,
                real_bonus_arrival_soum = orderEntity.real_bonus_arrival_soum,
                real_bonus_delivery_soum = orderEntity.real_bonus_delivery_soum,
                real_arrival_ETA = orderEntity.real_arrival_ETA,
                real_delivery_ETA = orderEntity.real_delivery_ETA,
                distance = orderEntity.distance,
                cost = orderEntity.cost,
                paymentType = orderEntity.paymentType,
                foodIsReady = orderEntity.foodIsReady,
                cookingTime = orderEntity.cookingTime ?: "",
                orderStatus = orderEntity.orderStatus,
                preOrderDateTime = orderEntity.preOrderDateTime,
                preOrderDate = orderEntity.preOrderDate,
                deliveryPriceOriginal = orderEntity.deliveryPriceOriginal,
                deliveryBonus = orderEntity.deliveryBonus,
                noContactDelivery = orderEntity.noContactDelivery,
                cookingDateAndTime = orderEntity.cookingDateAndTime,
                statusData = DataStatus(orderEntity.statusData),
                orderMinutes = orderEntity.orderMinutes,
                cookingFinishTime = orderEntity.cookingFinishTime,
                acceptedOrderTime = orderEntity.acceptedOrderTime
            )
        }
    }
}
