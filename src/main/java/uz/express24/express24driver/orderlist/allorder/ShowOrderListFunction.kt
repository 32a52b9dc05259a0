/*
 * Wraps OrderEventBus.showOrderList as a (List<Order>) -> Unit function, so the event bus rather
 * than a fragment receives each list as given.
 */
package uz.express24.express24driver.orderlist.allorder

import uz.express24.domain.models.Order
import uz.express24.express24driver.eventbus.OrderEventBus

internal class ShowOrderListFunction(private val target: OrderEventBus) : (List<Order>) -> Unit {
    override fun invoke(orders: List<Order>) {
        target.showOrderList(orders)
    }
}
