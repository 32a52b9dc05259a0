/*
 * Logout callback that asks the presenter's view to log out, and does nothing when no view is
 * attached.
 */
package uz.express24.express24driver.orderlist.allorder

internal class OrderSwipedLogoutAction(private val presenter: AllOrderPresenter) :
    Function0<Unit> {
    override fun invoke() {
        presenter.viewState?.logout()
    }
}
