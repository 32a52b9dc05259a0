/*
 * Converts each network order response into a domain Order, keeping list order.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import uz.express24.data.model.network.OrderResponse
import uz.express24.domain.models.Order

internal class AcceptedPresenterOrderResponseMapper(
    private val presenter: AcceptedPresenter
) : Function1<List<OrderResponse>, List<Order>> {
    override fun invoke(orderListResponse: List<OrderResponse>): List<Order> {
        return orderListResponse
            .map { OrderResponse.toOrder(it) }
            .apply {
                // apply returns the converted list itself, so the same list that is stored in
                // localeRepository is handed back to the caller.
                presenter.localeRepository.putAll(this)
            }
    }
}
