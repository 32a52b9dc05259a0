/*
 * Keeps one Rx emitter so other code can push string events to the current subscriber of
 * connect(), and names the two order-list routes. connect() stores the emitter of its latest
 * subscription and sends an initial item. emit() then delivers each event on the single scheduler
 * while that emitter is not disposed. Each Route carries its path and a derived queue name, and
 * knows how to fetch its order list through ExpressApiClient.
 */
package uz.express24.data.driverapiclient

import com.rabbitmq.client.DefaultConsumer
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import uz.express24.data.model.network.OrderResponse

class ExpressService(
    private val driverId: String,
    private val route: Route,
    private val alternativeWayReceivingOrderList: () -> Unit,
) {
    private var consumer: DefaultConsumer? = null
    /**
     * Overwritten by each new subscription to connect(), so only the latest subscriber receives
     * emit() events; it stays null until the first subscription.
     */
    private var emitter: ObservableEmitter<String>? = null

    /**
     * Checks disposal once, at call time, and then runs the action synchronously on the calling
     * thread.
     */
    private inline fun <T> ifNotDisposed(
        emitter: ObservableEmitter<T>,
        action: (ObservableEmitter<T>) -> Unit
    ) {
        if (!emitter.isDisposed) action.invoke(emitter)
    }

    /**
     * This does nothing until connect() has been subscribed. Delivery runs on the single scheduler, in
     * call order, so this returns before subscribers see the event.
     */
    fun emit(event: String) {
        emitter?.apply {
            ifNotDisposed(this) {
                Completable.fromAction { it.onNext(event) }
                    .subscribeOn(Schedulers.single())
                    .subscribe()
            }
        }
    }

    fun connect(): Observable<String> {
        return Observable.create { emitter ->
            this@ExpressService.emitter = emitter
            emitter.onNext("")
        }
    }

    fun closeConnection(onDisconnected: () -> Unit) {

    }

    /**
     * queueName defaults to "queue_" plus the path, so ALL_ORDERS gets queue_driver_orders_list.
     */
    enum class Route(val path: String, val queueName: String = "queue_$path") {
        ALL_ORDERS(path = "driver_orders_list") {
            // The coordinates are read from the suppliers when this is called, and the sorting
            // value sent is always BY_TIME.
            override fun orderList(latitude: () -> Float?, longitude: () -> Float?, sortingType: () -> String): Observable<List<OrderResponse>> {
                return ExpressApiClient.provideExpressApiService()
                    .allOrderList(latitude(), longitude(), "BY_TIME")
            }
        },
        ACCEPTED_ORDERS(path = "driver_my_orders_list") {
            override fun orderList(latitude: () -> Float?, longitude: () -> Float?, sortingType: () -> String): Observable<List<OrderResponse>> {
                return ExpressApiClient.provideExpressApiService().myOrderList(latitude(), longitude())
            }
        };

        /**
         * Because the coordinates are passed as suppliers, each call reads them at that moment
         * instead of using values fixed when the route was chosen.
         */
        abstract fun orderList(
            latitude: () -> Float?,
            longitude: () -> Float?,
            sortingType: () -> String,
        ): Observable<List<OrderResponse>>
    }

    object SocketEvent {
        const val ON_NEW_ORDER_LIST = "list"
    }
}
