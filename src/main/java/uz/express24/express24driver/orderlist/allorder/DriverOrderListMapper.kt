/*
 * Converts a list of network OrderResponse items into domain Order objects one by one through
 * OrderResponse.toOrder, keeping their order; an empty input yields an empty list.
 */
package uz.express24.express24driver.orderlist.allorder

import uz.express24.data.model.network.OrderResponse
import uz.express24.domain.models.Order

internal object DriverOrderListMapper : (List<OrderResponse>) -> List<Order> {

    override fun invoke(orderListResponse: List<OrderResponse>): List<Order> {
        return orderListResponse.map {
            OrderResponse.toOrder(it)
        }
    }
}
