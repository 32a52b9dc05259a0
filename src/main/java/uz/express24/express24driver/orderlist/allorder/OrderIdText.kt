/*
 * Stateless function giving an order's orderId as text, so orderId 1234 becomes "1234".
 */
package uz.express24.express24driver.orderlist.allorder

import uz.express24.domain.models.Order

internal object OrderIdText : (Order) -> CharSequence {
    override fun invoke(order: Order): CharSequence = order.orderId.toString()
}
