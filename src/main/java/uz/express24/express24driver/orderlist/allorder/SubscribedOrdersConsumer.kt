/*
 * Forwards each received order list, empty lists included, to the presenter's showAllOrderList,
 * which displays the full order list.
 */
package uz.express24.express24driver.orderlist.allorder

import uz.express24.domain.models.Order

internal class SubscribedOrdersConsumer(private val presenter: AllOrderPresenter) : (List<Order>) -> Unit {

    override fun invoke(orderList: List<Order>) {
        presenter.showAllOrderList(orderList)
    }
}
