/*
 * Extension form that passes the receiver to OrderResponse.toOrder(this) for mapping.
 */
@file:JvmName("OrderResponseKt")

package uz.express24.data.model.network

import uz.express24.domain.models.Order

fun OrderResponse.toOrder(): Order {
    return OrderResponse.toOrder(this)
}
