/*
 * Adapts showAllOrderList to a callback, so a received order list reaches the presenter unchanged.
 */
package uz.express24.express24driver.orderlist.allorder

import uz.express24.domain.models.Order

class ShowOrdersCallback(private val presenter: AllOrderPresenter): (List<Order>) -> Unit {
    override fun invoke(orders: List<Order>) {
        presenter.showAllOrderList(orders)
    }
}
