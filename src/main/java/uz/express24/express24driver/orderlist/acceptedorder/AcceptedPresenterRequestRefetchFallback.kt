/*
 * Ignores the throwable it receives and returns the order list held in the presenter's
 * localeRepository as an ObservableSource.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import io.reactivex.ObservableSource

import uz.express24.domain.models.Order

internal class AcceptedPresenterRequestRefetchFallback(
    private val presenter: AcceptedPresenter
) : Function1<Throwable, ObservableSource<out List<Order>>> {
    override fun invoke(it: Throwable): ObservableSource<out List<Order>> {
        return presenter.localeRepository.getOrderList()
    }
}
