/*
 * Posts a new status for one order to the driver API and, whichever way that call ends, reloads
 * the accepted order list. A success updates the presenter, and a failure shows a message mapped
 * from the error. The reload falls back to the local repository list if it fails.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import java.util.Objects

import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

import uz.express24.data.common.FileLogger
import uz.express24.data.driverapiclient.ExpressApiClient
import uz.express24.data.driverapiclient.HttpCodeErrorHandler
import uz.express24.data.model.network.ChangeOrderStatusBody
import uz.express24.domain.models.Order
import uz.express24.express24driver.common.SchedulerProvider
import uz.express24.express24driver.extensions.withErrorHandler

/**
 * Смена статуса заказа с последующим обновлением списка принятых заказов
 */
internal class AcceptedChangeStatusRequest(
    private val orderId: Long,
    private val statusBody: ChangeOrderStatusBody,
    private val presenter: AcceptedPresenter,
    private val newStatus: String,
    private val order: Order?,
    private val resetOrderList: () -> Unit
) : () -> Disposable {
    override fun invoke(): Disposable {
        // orderId is narrowed with toInt for the endpoint. The returned Disposable covers only
        // this status call, not the reload subscribed inside doFinally.
        return ExpressApiClient.provideExpressApiService().postOrderButtonStatus(orderId.toInt(), statusBody)
            .doOnSuccess {
                // Runs only on a successful response; the reload below runs in either case.
                presenter.updateOrderStatus(orderId, newStatus)
            }
            .withErrorHandler(SchedulerProvider)
            .doOnError { e ->
                presenter.viewState?.showMessage(HttpCodeErrorHandler.handleError(
                        e,
                        { presenter.viewState?.logout() },
                        {
                            // Second callback given to handleError besides logout; it disconnects
                            // the new-order socket client and calls removeDeprecatedSub.
                            presenter.clientNewOrderCentri.disconnect()
                            presenter.removeDeprecatedSub()
                        }
                    ))
                e.message
                e.localizedMessage
                order?.orderStatus
                Objects.toString(e)
                FileLogger.singleIOThreadExecutor.execute { }
            }
            .doFinally {
                (presenter.observableAcceptedOrderList()
                    .withErrorHandler(SchedulerProvider)
                    .doFinally { resetOrderList() })
                    .onErrorResumeNext(Function<Throwable, ObservableSource<out List<Order>>> {
                        // A failed remote reload still refreshes the screen from locally stored
                        // orders.
                        presenter.localeRepository.getOrderList()
                    })
                    .subscribe({ list ->
                        presenter.showAcceptedOrderList(list)
                        // For example, after setting order 42 to "DP", a refreshed list containing
                        // order 42 with that status triggers one latency check.
                        list.forEach { order ->
                            if (order.orderId.toLong() == orderId && order.orderStatus == "DP") {
                                presenter.checkCourierLatencyToVendor(order)
                            }
                        }
                    }, { })
            }
            .subscribe()
    }
}
