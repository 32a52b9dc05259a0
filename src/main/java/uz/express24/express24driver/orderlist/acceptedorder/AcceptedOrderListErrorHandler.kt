/*
 * Handles a failed accepted-order load in a fixed order: it queues EmptyRunnable on the file
 * logger's executor, shows the HTTP-mapped message, then prints the stack trace.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import uz.express24.data.common.FileLogger
import uz.express24.data.driverapiclient.HttpCodeErrorHandler

internal class AcceptedOrderListErrorHandler(private val presenter: AcceptedPresenter) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        FileLogger.singleIOThreadExecutor.execute(EmptyRunnable)
        // When no view is attached, viewState is null and the message is dropped.
        presenter.viewState?.showMessage(HttpCodeErrorHandler.handleError(t))
        t.printStackTrace()
    }
}
