/*
 * When invoked, disconnects the presenter's clientNewOrderCentri and then calls its
 * removeDeprecatedSub, in that order.
 */
package uz.express24.express24driver.orderlist.acceptedorder

internal class AcceptedPresenterSwipeDisconnectCallback(
    private val presenter: AcceptedPresenter
) : Function0<Unit> {
    override fun invoke() {
        presenter.clientNewOrderCentri.disconnect()
        (presenter::removeDeprecatedSub)()
    }
}
