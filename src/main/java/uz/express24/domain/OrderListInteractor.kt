package uz.express24.domain

import io.reactivex.Observable
import uz.express24.domain.models.Order
import uz.express24.domain.models.OrderDetail
import uz.express24.domain.repository.OrderRepository
import uz.express24.domain.repository.OrderRepositoryCoordinateable

class OrderListInteractor(
    private val repository: OrderRepositoryCoordinateable,
    private val  socketEmitter: SocketEmitter? = null
    ) {
    /**
     * Position and sorting are passed as functions, so the repository decides when to read them.
     */
    fun getOrderList(
        latitude: () -> Float,
        longitude: () -> Float,
        sortingType: () -> String
    ): Observable<out List<Order>> =
        repository.getOrderList(latitude = latitude, longitude = longitude, sortingItem = sortingType)

    /**
     * Returns null when no SocketEmitter was given, and onDisconnected is then never called.
     */
    fun disconnectSocket(onDisconnected: () -> Unit): Unit? {
        return socketEmitter?.disconnectSocket(onDisconnected)
    }

    /**
     * Does nothing when no SocketEmitter was given.
     */
    fun emit(event: String, vararg args: Any?) {
        socketEmitter?.emit(event, args)
    }

    fun getOrderById(orderId: Int, showInHistory: Int): Observable<OrderDetail> {
        // Throws ClassCastException unless the repository is also an OrderRepository.
        repository as OrderRepository
        return repository.getOrderById(orderId, showInHistory)
    }
}
