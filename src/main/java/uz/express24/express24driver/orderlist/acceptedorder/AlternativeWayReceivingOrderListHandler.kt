/*
 * Shows a successfully loaded accepted order list and sets the switch from it.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import uz.express24.domain.models.Order

/**
 * Реализация обработчика
 * успешного получения списка заказов
 */
internal class AlternativeWayReceivingOrderListHandler(private val presenter: AcceptedPresenter) : (List<Order>) -> Unit {
    override fun invoke(orderList: List<Order>) {
        presenter.showAcceptedOrderList(orderList)
        // An empty list enables the switch; one or more orders disable it.
        presenter.viewState?.enableSwitch(orderList.isEmpty())
    }
}
