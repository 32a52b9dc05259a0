/*
 * Applies a fetched profile's order limit to the global OrderLimitManager, then tells the view the
 * limit changed.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import uz.express24.data.common.orderlimit.OrderLimitManager
import uz.express24.data.model.network.ProfileResponse

internal class OrderLimitUpdateHandler(private val presenter: AcceptedPresenter) : (ProfileResponse) -> Unit {
    override fun invoke(response: ProfileResponse) {
        // A null orderLimit keeps the previous global value, but the view is still notified.
        response.orderLimit?.let {
            OrderLimitManager.orderLimit = it
        }
        presenter.viewState?.notifyOrderLimitChange()
    }

}
