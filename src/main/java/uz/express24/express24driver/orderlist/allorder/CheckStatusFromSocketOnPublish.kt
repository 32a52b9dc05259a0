/*
 * Handles one published order event using the method type fixed at construction. DELETE removes
 * the order from the view, from OrderEventBus and from the presenter's orderList. UPDATE passes
 * the order to OrderEventBus, and any other method does nothing.
 */
package uz.express24.express24driver.orderlist.allorder

import uz.express24.data.model.MethodTypesFromCentrifugo
import uz.express24.domain.models.Order
import uz.express24.express24driver.eventbus.OrderEventBus

internal class CheckStatusFromSocketOnPublish(
    private val methodTypeFromCentrifugo: MethodTypesFromCentrifugo,
    private val presenter: AllOrderPresenter
) : Function1<Order, Unit> {
    override fun invoke(order: Order) {
        // The DELETE path matches on methodTypeFromCentrifugo's orderId and ignores the order
        // argument, so removal works from the event alone.
        if (methodTypeFromCentrifugo.method == "DELETE") {
            presenter.viewState?.removeOrderFromSocket(methodTypeFromCentrifugo)
            OrderEventBus.removeOrder(methodTypeFromCentrifugo)
            // The presenter's list drops it too, or the next socket order would bring it back.
            presenter.orderList = presenter.orderList.filter { it.orderId != methodTypeFromCentrifugo.orderId }
        }
        // UPDATE forwards the received order object itself, not the method type.
        if (methodTypeFromCentrifugo.method == "UPDATE") {
            OrderEventBus.updateOrder(order)
        }
    }
}
