/*
 * Chains an accept response into a fetch of the same order by id.
 */
package uz.express24.express24driver.orderlist.allorder

import io.reactivex.SingleSource
import uz.express24.data.model.network.MessageResponse
import uz.express24.domain.models.OrderDetail

internal class OrderSwipedFetchOrder(
    private val presenter: AllOrderPresenter,
    private val orderId: Int
) : Function1<MessageResponse, SingleSource<out OrderDetail>> {
    override fun invoke(response: MessageResponse): SingleSource<out OrderDetail> {
        // Only status 200 notifies the view, for example a 200 reports orderId as accepted.
        if (response.status == 200) {
            presenter.viewState?.onOrderAccepted(orderId)
        }
        // The fetch runs whatever the status; firstOrError takes the first emission and fails if
        // the stream completes empty.
        return presenter.remoteOrderRepository.getOrderById(orderId).firstOrError()
    }
}
