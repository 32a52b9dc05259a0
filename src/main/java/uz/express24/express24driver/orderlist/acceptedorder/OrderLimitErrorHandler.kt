/*
 * Prints an order-limit failure's stack trace, then shows its HTTP-mapped message through
 * showError. Nothing is shown when no view is attached.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import uz.express24.data.driverapiclient.HttpCodeErrorHandler

internal class OrderLimitErrorHandler(private val presenter: AcceptedPresenter) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        error.printStackTrace()
        presenter.viewState?.showError(HttpCodeErrorHandler.handleError(error))
    }
}
