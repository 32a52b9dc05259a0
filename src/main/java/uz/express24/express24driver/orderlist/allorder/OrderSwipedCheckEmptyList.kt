/*
 * Success callback that ignores the fetched OrderDetail and rechecks the presenter's current
 * orderList for emptiness.
 */
package uz.express24.express24driver.orderlist.allorder

import uz.express24.domain.models.OrderDetail

internal class OrderSwipedCheckEmptyList(private val presenter: AllOrderPresenter) :
    Function1<OrderDetail, Unit> {
    override fun invoke(detail: OrderDetail) {
        presenter.checkEmptyList(presenter.orderList)
    }
}
