/*
 * Forwards a loaded accepted-order list to the presenter. It then enables the view's switch only
 * when the presenter's list is empty.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import uz.express24.domain.models.Order

internal class AcceptedOrderListConsumer(private val presenter: AcceptedPresenter) : (List<Order>) -> Unit {
    override fun invoke(value: List<Order>) {
        presenter.showAcceptedOrderList(value)
        // This reads presenter.orderList after showAcceptedOrderList has run, not the incoming
        // value.
        presenter.viewState?.enableSwitch(presenter.orderList.isEmpty())
    }
}
