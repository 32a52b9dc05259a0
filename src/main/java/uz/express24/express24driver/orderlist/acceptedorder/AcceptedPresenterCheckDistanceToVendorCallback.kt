/*
 * Receives the result of a distance-to-vendor check as an arrived flag and a distance. It then
 * either asks the presenter to change the order's status or shows a distance warning. When the
 * driver has not arrived, isArrivedCheck and the order's ETA fields choose which warning to show.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import uz.express24.domain.models.Order

internal class AcceptedPresenterCheckDistanceToVendorCallback(
        private val isArrivedCheck: Boolean,
        private val order: Order?,
        private val presenter: AcceptedPresenter,
        private val orderId: Long,
        private val resetOrderList: () -> Unit) : Function2<Boolean, Double, Unit> {
    override fun invoke(isArrived: Boolean, distance: Double) {
        if (isArrived) {
            // A null order means nothing happens on arrival.
            order?.let {
                presenter.changeStatusOfOrder(it, orderId, true, distance, resetOrderList)
            }
        } else {
            if (isArrivedCheck) {
                order?.let {
                    // Both ETAs must be non-zero to warn with true and still change status with
                    // false. For example, arrival_ETA 0 only shows the false warning.
                    if (it.arrival_ETA != 0 && it.delivery_ETA != 0) {
                        presenter.viewState?.showDialogWarningWithDistance(true, orderId)
                        presenter.changeStatusOfOrder(it, orderId, false, distance, resetOrderList)
                    } else {
                        presenter.viewState?.showDialogWarningWithDistance(false, orderId)
                    }
                }
            } else {
                presenter.viewState?.showDialogWarningWithDistance(false, orderId)
            }
        }
    }
}
