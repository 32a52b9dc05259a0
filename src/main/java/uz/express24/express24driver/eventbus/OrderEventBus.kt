/*
 * Relays order events between app parts through one process-wide object. Each method launches a
 * main-dispatcher coroutine that emits its argument into the matching shared flow, so callers
 * never suspend. Values sent while nothing collects are lost.
 */
package uz.express24.express24driver.eventbus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import uz.express24.data.model.MethodTypesFromCentrifugo
import uz.express24.domain.models.Order

object OrderEventBus: CoroutineScope {

    /**
     * With no Job in this context, launched emissions are not tied to any screen's lifetime.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main

    /**
     * Default arguments give no replay and no buffer, so emit suspends until every current
     * collector takes the value.
     */
    val showOrderListFlow = MutableSharedFlow<List<Order>>()
    val updateOrderListFlow = MutableSharedFlow<List<Order>>()
    val orderFromSocketFlow = MutableSharedFlow<Order>()
    val updateOrderFromSocketFlow = MutableSharedFlow<Order>()
    val removeOrderFromSocketFlow = MutableSharedFlow<MethodTypesFromCentrifugo>()
    val recommendedOrderIdsFlow = MutableSharedFlow<Array<Int>>()

    fun showOrderList(orders: List<Order>) {
        launch {
            showOrderListFlow.emit(orders)
        }
    }

    fun updateOrderList(orders: List<Order>) {
        launch {
            updateOrderListFlow.emit(orders)
        }
    }

    fun orderFromSocket(order: Order) {
        launch {
            orderFromSocketFlow.emit(order)
        }
    }

    fun updateOrder(order: Order) {
        launch {
            updateOrderFromSocketFlow.emit(order)
        }
    }

    fun removeOrder(data: MethodTypesFromCentrifugo) {
        launch {
            removeOrderFromSocketFlow.emit(data)
        }
    }

    fun onOrderAccepted(recommendedOrderIds: Array<Int>) {
        launch {
            recommendedOrderIdsFlow.emit(recommendedOrderIds)
        }
    }
}
