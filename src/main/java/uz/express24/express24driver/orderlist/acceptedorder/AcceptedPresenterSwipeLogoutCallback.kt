/*
 * Asks the presenter's view to log out; a null viewState skips the call.
 */
package uz.express24.express24driver.orderlist.acceptedorder

internal class AcceptedPresenterSwipeLogoutCallback(
    private val presenter: AcceptedPresenter
) : Function0<Unit> {
    override fun invoke() {
        presenter.viewState?.logout()
    }
}
