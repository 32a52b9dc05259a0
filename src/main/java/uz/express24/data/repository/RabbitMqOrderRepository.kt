/*
 * Adapts an ExpressService connection to the order repository and socket emitter interfaces. The
 * service is built on first use from driverId, route and the fallback callback. Both getOrderList
 * variants connect it, switch to route.orderList and convert each OrderResponse to an Order. emit
 * and disconnectSocket forward to that same service instance.
 */
package uz.express24.data.repository

import io.reactivex.Observable
import uz.express24.data.driverapiclient.ExpressService
import uz.express24.data.model.network.OrderResponse
import uz.express24.domain.SocketEmitter
import uz.express24.domain.models.Order
import uz.express24.domain.models.OrderDetail
import uz.express24.domain.repository.OrderRepositoryCoordinateable
import kotlin.LazyThreadSafetyMode

class RabbitMqOrderRepository(
        driverId: String,
        private val route: ExpressService.Route,
        alternativeWayReceivingOrderList: () -> Unit
) : OrderRepositoryCoordinateable, SocketEmitter {

    /**
     * Created on first access with no locking, so that first access is expected on a single
     * thread.
     */
    private val rabbiqMqService by lazy(LazyThreadSafetyMode.NONE) { ExpressService(driverId, route, alternativeWayReceivingOrderList) }

    override fun getOrderList(): Observable<out List<Order>> {

        // With no location given, the coordinate suppliers return null and the sorting supplier
        // returns an empty string.
        return getOrderListFromRabbitMqq({ null }, { null }, { "" })

    }

    override fun getOrderList(latitude: () -> Float?, longitude: () -> Float?, sortingType: () -> String): Observable<out List<Order>> {
        return getOrderListFromRabbitMqq(latitude, longitude, sortingType)
    }

    override fun getOrderById(orderId: Int, showInHistory: Int, error: Throwable?): Observable<OrderDetail> {
        // Always throws, so callers must fetch order details through another repository.
        throw UnsupportedOperationException("This method can be invoked only from class RemoteOrderRepository")
    }

    override fun emit(event: String, vararg args: Any?) {
        // Only the event name is forwarded, and any args are dropped.
        rabbiqMqService.emit(event)
    }

    override fun disconnectSocket(onDisconnected: () -> Unit) {
        rabbiqMqService.closeConnection(onDisconnected)
    }

    private fun getOrderListFromRabbitMqq(latitude: () -> Float?, longitude: () -> Float?, sortingType: () -> String): Observable<out List<Order>> {
        // The order list is requested only after connect emits, and each emission from connect
        // starts a new orderList request.
        return rabbiqMqService.connect()
                .flatMap { route.orderList(latitude, longitude, sortingType) }
                .map { orderResponseList ->
                    orderResponseList.map { OrderResponse.toOrder(it) }
                }
    }
}
