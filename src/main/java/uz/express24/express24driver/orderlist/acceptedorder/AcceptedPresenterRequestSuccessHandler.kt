/*
 * Passes received orders to the presenter's showAcceptedOrderList in every case.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import uz.express24.domain.models.Order

internal class AcceptedPresenterRequestSuccessHandler(
    private val presenter: AcceptedPresenter
) : Function1<List<Order>, Unit> {
    override fun invoke(list: List<Order>) {
        // An empty list skips this step, and so does a null viewState.
        if (list.isNotEmpty()) {
            presenter.viewState?.checkAndDisableSwitch()
        }
        presenter.showAcceptedOrderList(list)
    }
}
