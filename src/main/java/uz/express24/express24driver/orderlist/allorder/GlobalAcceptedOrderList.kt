/*
 * Holds one process-wide list of accepted orders, which callers read or reassign as a whole.
 */
package uz.express24.express24driver.orderlist.allorder

import uz.express24.domain.models.Order

object GlobalAcceptedOrderList {
    var globalAcceptedOrderList: List<Order> = ArrayList()

    fun removeOrder(id: Int) {
        // Copies into a mutable list, drops every order whose orderId equals id, then reassigns
        // the property; if nothing matches, the contents stay the same.
        globalAcceptedOrderList = globalAcceptedOrderList.toMutableList().apply { removeAll { it.orderId == id } }
    }
}
