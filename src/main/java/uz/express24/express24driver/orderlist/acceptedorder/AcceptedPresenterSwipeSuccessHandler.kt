/*
 * Shows the refreshed orders, then shows the success message given at construction.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import uz.express24.domain.models.Order

internal class AcceptedPresenterSwipeSuccessHandler(
    private val presenter: AcceptedPresenter,
    private val onSuccessMessage: String
) : Function1<List<Order>, Unit> {
    override fun invoke(list: List<Order>) {
        presenter.showAcceptedOrderList(list)
        // Passes list.isEmpty() to enableSwitch, so an empty list gives true and any orders give
        // false.
        presenter.viewState?.enableSwitch(list.isEmpty())
        presenter.viewState?.showMessage(onSuccessMessage)
    }
}
