package uz.express24.domain

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import uz.express24.data.driverapiclient.ExpressApiClient
import uz.express24.data.model.network.ChangeOrderStatusResponse
import uz.express24.data.model.network.ChangeOrderStatusBody
import uz.express24.domain.models.Order
import uz.express24.domain.models.OrderDetail
import uz.express24.domain.repository.OrderRepositoryCoordinateable

class OrderListInteractor(
    private val repository: OrderRepositoryCoordinateable,
    private val  socketEmitter: SocketEmitter? = null
    ) {
    /**
     * Position and sorting are passed as functions, so the repository decides when to read them.
     */
    fun getOrderList(
        latitude: () -> Float?,
        longitude: () -> Float?,
        sortingType: () -> String
    ): Observable<out List<Order>> =
        repository.getOrderList(latitude = latitude, longitude = longitude, sortingType = sortingType)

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
        socketEmitter?.emit(event, *args)
    }

    /**
     * Sends the order's new status (api/driver/orders/status/{orderId}) and reports the outcome on
     * the main thread: changeStatusLoading right away, then changeStatusSuccess with the server's
     * reply or apiError with the failure. The server tells failures apart only by HTTP status and
     * an error text, which apiError's Throwable carries; nothing in them singles out a location
     * issue, a cancelled order, a wrong courier or a wrong location, so those callbacks are not
     * called from here.
     */
    @Suppress("UNUSED_PARAMETER")
    fun changeOrderStatus(
        orderId: Long,
        body: ChangeOrderStatusBody,
        changeStatusLoading: () -> Unit,
        changeStatusSuccess: (ChangeOrderStatusResponse) -> Unit,
        locationIssue: () -> Unit,
        orderCancelled: () -> Unit,
        wrongCourier: () -> Unit,
        wrongLocation: () -> Unit,
        apiError: (Throwable) -> Unit
    ): Disposable {
        changeStatusLoading()
        // The API takes an Int id.
        return ExpressApiClient.provideExpressApiService()
            .changeOrderStatus(orderId.toInt(), body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(changeStatusSuccess, apiError)
    }

    fun getOrderById(orderId: Int, showInHistory: Int): Observable<OrderDetail> {
        return repository.getOrderById(orderId, showInHistory)
    }
}
