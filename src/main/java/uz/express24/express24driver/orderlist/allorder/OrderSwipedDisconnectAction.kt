/*
 * Disconnect callback that closes the presenter's clientNewOrderCentri connection and then calls
 * removeDeprecatedSub on the presenter.
 */
package uz.express24.express24driver.orderlist.allorder

internal class OrderSwipedDisconnectAction(private val presenter: AllOrderPresenter) :
    Function0<Unit> {
    override fun invoke() {
        presenter.clientNewOrderCentri.disconnect()
        presenter.removeDeprecatedSub()
    }
}
