package uz.express24.express24driver.orderlist.acceptedorder

import uz.express24.domain.models.Order
import uz.express24.express24driver.extensions.RequestController

/**
 * Supplies a default RequestController for accepted order list requests.
 */
internal object AcceptedOrderRequestSupplier: () -> RequestController<List<Order>> {
    /**
     * Each call returns a new controller, so callers never share request state.
     */
    override fun invoke(): RequestController<List<Order>>
        = RequestController()
}
