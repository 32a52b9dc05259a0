/*
 * Wraps the fragment's addToListFromSocket as an (Order) -> Unit function, passing each order
 * straight through.
 */
package uz.express24.express24driver.orderlist.allorder

import uz.express24.domain.models.Order

internal class AddToListFromSocketFunction(private val target: FragmentAllOrder) : (Order) -> Unit {
    override fun invoke(order: Order) {
        target.addToListFromSocket(order)
    }
}
