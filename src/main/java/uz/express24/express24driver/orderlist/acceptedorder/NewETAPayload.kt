/*
 * Pairs an order with an integer index as one immutable value.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import uz.express24.domain.models.Order

data class NewETAPayload(
    val index: Int,
    val order: Order
)
