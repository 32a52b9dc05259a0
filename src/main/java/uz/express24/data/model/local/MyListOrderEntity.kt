/*
 * Keeps one ObjectBox row per order, taken from a domain Order: its status, client and vendor
 * coordinates, and a client-notified flag.
 */
package uz.express24.data.model.local

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

import uz.express24.domain.models.Order

/**
 * The id is assignable, so the order id itself is the key and storing the same order again
 * overwrites its row.
 */
@Entity
class MyListOrderEntity(
    @Id(assignable = true)
    var id: Long,
    val statusId: String,
    val clientLongitude: Double?,
    val clientLatitude: Double?,
    val vendorLongitude: Double?,
    val vendorLatitude: Double?,
    var isClientNotified: Boolean
) {
    companion object {
        /**
         * A null flag is stored as false; a missing client location or branch leaves those
         * coordinates null.
         */
        fun fromOrder(order: Order, isClientNotified: Boolean?): MyListOrderEntity {
            return MyListOrderEntity(
                id = order.orderId.toLong(),
                statusId = order.orderStatus,
                clientLongitude = order.clientLocation?.longitude,
                clientLatitude = order.clientLocation?.latitude,
                vendorLongitude = order.branch?.longitude,
                vendorLatitude = order.branch?.latitude,
                isClientNotified = isClientNotified ?: false

            )
        }
    }
}
