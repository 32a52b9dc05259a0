/*
 * Wraps the fragment's updateList as a (List<Order>) -> Unit function, passing each list straight
 * through.
 */
package uz.express24.express24driver.orderlist.allorder

import uz.express24.domain.models.Order

internal class UpdateListFunction(private val target: FragmentAllOrder) : (List<Order>) -> Unit {
    override fun invoke(orders: List<Order>) {
        target.updateList(orders)
    }
}
