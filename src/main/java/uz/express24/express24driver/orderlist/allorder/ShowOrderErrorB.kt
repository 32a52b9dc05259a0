/*
 * Same as ShowOrderErrorA, except that it passes DisconnectAndRemoveSubB to HttpCodeErrorHandler.
 * If no view is attached, the error is neither handled nor shown.
 */
package uz.express24.express24driver.orderlist.allorder

import uz.express24.data.driverapiclient.HttpCodeErrorHandler

class ShowOrderErrorB(private val presenter: AllOrderPresenter): (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        presenter.viewState?.showError(
            HttpCodeErrorHandler.handleError(
                e,
                { EmptyOrderAction.invoke() },
                DisconnectAndRemoveSubB(presenter)
            )
        )
    }
}
