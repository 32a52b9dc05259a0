/*
 * Wraps an order repository and a socket emitter and passes most calls straight through. The
 * exception is the order list fetched with coordinates. Each list it delivers is saved into the
 * local store, and when that fetch fails the stored list is served instead. Socket calls and order
 * lookups by id go to the wrapped objects unchanged.
 */
package uz.express24.data.repository

import io.reactivex.Observable
import io.reactivex.ObservableSource

import uz.express24.domain.SocketEmitter
import uz.express24.domain.models.Order
import uz.express24.domain.models.OrderDetail
import uz.express24.domain.repository.OrderRepositoryCoordinateable

class CacheableRabbitMqRepository(
    private val originRepository: OrderRepositoryCoordinateable,
    private val originSocketEmitter: SocketEmitter,
    private val orderLocalOrderRepository: LocalOrderRepository
) : OrderRepositoryCoordinateable, SocketEmitter {

    /**
     * After each list reaches the subscriber, putAll replaces the stored orders with it, so the
     * cache mirrors the last successful fetch.
     */
    override fun getOrderList(
        latitude: () -> Float?,
        longitude: () -> Float?,
        sortingType: () -> String
    ): Observable<out List<Order>> =
        originRepository.getOrderList(latitude, longitude, sortingType)
            .doAfterNext { orderLocalOrderRepository.putAll(it) }
            .onErrorResumeNext { t: Throwable ->
                t.printStackTrace()
                // On failure the stack trace is printed and the stream switches to the locally
                // stored list instead of passing the error on.
                orderLocalOrderRepository.getOrderList() as ObservableSource<out Nothing>
            }

    override fun getOrderList(): Observable<out List<Order>> {
        return originRepository.getOrderList()
    }

    override fun getOrderById(
        orderId: Int, showInHistory: Int, error: Throwable?
    ): Observable<OrderDetail> =
        originRepository.getOrderById(orderId, showInHistory, error)


    override fun disconnectSocket(onDisconnected: () -> Unit) {
        originSocketEmitter.disconnectSocket(onDisconnected)
    }

    override fun emit(event: String, vararg args: Any?) {
        originSocketEmitter.emit(event, *args)
    }
}
