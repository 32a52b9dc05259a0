/*
 * Error callback that has HttpCodeErrorHandler turn a Throwable into a message and shows it on the
 * view. It passes in logout and disconnect actions bound to the same presenter.
 */
package uz.express24.express24driver.orderlist.allorder

import uz.express24.data.driverapiclient.HttpCodeErrorHandler

internal class AlternativeWayErrorHandler(private val presenter: AllOrderPresenter) :
    Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        // With no view attached nothing is shown, but the stack trace still prints.
        presenter.viewState?.showError(
            HttpCodeErrorHandler.handleError(
                e,
                AlternativeWayLogoutAction(presenter),
                AlternativeWayDisconnectAction(presenter)
            )
        )
        e.printStackTrace()
    }
}
