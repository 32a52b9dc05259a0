/*
 * Handles a failed swipe refresh. It prints the stack trace, shows the view a message built by
 * HttpCodeErrorHandler, then submits the swipe error log Runnable to FileLogger's IO executor.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import java.util.Objects

import uz.express24.data.common.FileLogger
import uz.express24.data.driverapiclient.HttpCodeErrorHandler

internal class AcceptedPresenterSwipeErrorHandler(private val presenter: AcceptedPresenter) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        e.printStackTrace()
        // With the safe call, a null viewState means handleError is never evaluated, so the logout
        // and disconnect callbacks it receives are not created either.
        presenter.viewState?.showMessage(
            HttpCodeErrorHandler.handleError(
                e,
                AcceptedPresenterSwipeLogoutCallback(presenter),
                AcceptedPresenterSwipeDisconnectCallback(presenter)
            )
        )
        e.message
        e.localizedMessage
        Objects.toString(e)
        FileLogger.singleIOThreadExecutor.execute(AcceptedPresenterSwipeErrorLog)
    }
}
