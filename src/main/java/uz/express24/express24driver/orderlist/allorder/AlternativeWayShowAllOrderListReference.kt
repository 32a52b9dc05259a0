/*
 * Wraps presenter.showAllOrderList as a Function1, so a received order list goes straight to the
 * presenter.
 */
package uz.express24.express24driver.orderlist.allorder

import uz.express24.domain.models.Order

internal class AlternativeWayShowAllOrderListReference(private val presenter: AllOrderPresenter) :
    Function1<List<Order>, Unit> {
    override fun invoke(orders: List<Order>) {
        presenter.showAllOrderList(orders)
    }
}
