/*
 * Wraps the fragment's updateOrderFromSocket as an (Order) -> Unit function, passing each order
 * straight through.
 */
package uz.express24.express24driver.orderlist.allorder

import uz.express24.domain.models.Order

internal class UpdateOrderFromSocketFunction(private val target: FragmentAllOrder) : (Order) -> Unit {
    override fun invoke(order: Order) {
        target.updateOrderFromSocket(order)
    }
}
