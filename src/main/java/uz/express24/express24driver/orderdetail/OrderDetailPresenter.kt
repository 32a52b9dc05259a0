/*
 * Drives an order detail screen: it loads one order, posts the driver's status changes, runs PayMe
 * and cash payment checks, and handles cancellation and deletion. subscribeToOrderDetail should
 * run first, because it stores the loaded order and its id, and the status, payment and local-save
 * code reads both. Each action shows a progress dialog, runs an RxJava request inside launch, and
 * sends the result or error back through viewState. A status change is written to the local
 * ObjectBox store before the request goes out, and status "F" removes the order's stored records.
 */
package uz.express24.express24driver.orderdetail

import io.objectbox.BoxStore
import io.reactivex.Single
import uz.express24.data.common.FileLogger
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.data.driverapiclient.ExpressApiClient
import uz.express24.data.driverapiclient.HttpCodeErrorHandler
import uz.express24.data.model.local.OrderDetailEntity
import uz.express24.data.model.local.OrderEntity
import uz.express24.data.model.network.BaseResponse
import uz.express24.data.model.network.ChangeOrderStatusBody
import uz.express24.data.model.network.ResponseOfDeclineStates
import uz.express24.data.model.network.payme.PayMeStateOfOrderDetailTransactionResponse
import uz.express24.data.repository.LocalOrderRepository
import uz.express24.data.repository.RemoteOrderRepository
import uz.express24.domain.OrderListInteractor
import uz.express24.domain.models.OrderDetail
import uz.express24.express24driver.R
import uz.express24.express24driver.base.AbstractPresenter
import uz.express24.express24driver.common.SchedulerProvider
import uz.express24.express24driver.extensions.expressApp
import uz.express24.express24driver.extensions.lazyNotThreadSafe
import uz.express24.express24driver.extensions.string
import uz.express24.express24driver.extensions.withErrorHandler
import uz.express24.express24driver.orderlist.allorder.locationinterceptor.DriverToClientLocationInterceptor

/**
 * Keeps the last loaded order between calls, so the button and payment handlers act on whichever
 * order was loaded most recently.
 */
class OrderDetailPresenter(private val objectBox: BoxStore) : AbstractPresenter<OrderDetailView>() {

    private val orderListInteractor = OrderListInteractor(
        RemoteOrderRepository(LocalOrderRepository(expressApp.objectBox))
    )

    /**
     * Both are set together on each successful load. Until then orderDetail is null and orderId is
     * 0, so a local save leaves the detail entity untouched.
     */
    internal var orderDetail: OrderDetail? = null
    internal var orderId = 0L

    internal val errorHandler = HttpCodeErrorHandler

    private val expressApiService = ExpressApiClient.provideExpressApiService()
    private val orderDetailObjectBox = objectBox.boxFor(OrderDetailEntity::class.java)

    private val loadingString = string(R.string.loading)

    internal val payMeMessage = string(R.string.check_payment_order_status)

    /**
     * Created on first use, which is the first status post.
     */
    private val sharedPreferenceManager: SharedPreferenceManager by lazyNotThreadSafe { SharedPreferenceManager() }

    fun subscribeToOrderDetail(orderId: Int, showInHistory: Int, restoreButton: Boolean) {
        launch {
            // On error, getOrderById is resubscribed up to ten times before the error callback
            // runs.
            orderListInteractor
                .getOrderById(
                    orderId,
                    showInHistory
                )
                .withErrorHandler(SchedulerProvider)
                .retry(10)
                .subscribe({ orderDetail ->

                    this@OrderDetailPresenter.orderDetail = orderDetail
                    this@OrderDetailPresenter.orderId = orderDetail.order.orderId.toLong()

                    viewState?.showOrderDetail(orderDetail, restoreButton)

                    if (showInHistory == OrderDetailActivity.SHOW_IN_HISTORY_TRUE)
                        viewState?.hideUnnecessaryInformation()

                    // The latency check needs the loaded order to match the requested id, have
                    // status "DP" and carry a non-blank cooking finish time.
                    if (orderDetail.order.orderId == orderId
                        && orderDetail.order.orderStatus == "DP"
                        && orderDetail.orderDetailFoodMenu.cookingFinishTime.isNotBlank()
                    ) {
                        viewState?.checkCourierLatencyToVendor(orderDetail)
                    }
                }, { error ->
                    error.printStackTrace()
                    // handleError gets a callback that logs the driver out. Any message from
                    // getErrorMessageOrNull is then shown as a second error.
                    viewState?.showError(errorHandler.handleError(error) {
                        viewState?.logout()
                    })
                    errorHandler.getErrorMessageOrNull(error)?.let {
                        viewState?.showError(it)
                    }
                })
        }
    }

    fun onBtnArrivedToClientClicked(
        driverStatusIdentifier: String,
        courierRadius: Double,
        isInRadius: Boolean,
        maxRadius: Double,
        onSuccess: () -> Unit
    ) {
        // The dialog is shown again inside singleOrderButtonStatus, and its doFinally closes it
        // once the request ends.
        viewState?.showProgressDialog(true, loadingString)

        launch {
            // doOnSuccess fires onSuccess before the subscriber. A non-null data text in the
            // response is then shown to the driver through showError.
            singleOrderButtonStatus(driverStatusIdentifier, courierRadius, isInRadius, maxRadius)
                .doOnSuccess { onSuccess() }
                .subscribe({ baseResponse ->
                    baseResponse.data?.let {
                        viewState?.showError(it)
                    }
                }, { error ->
                    error.printStackTrace()
                    viewState?.showError(errorHandler.handleError(error))
                    FileLogger.log(error.message, error.localizedMessage, "${orderId}  ${error}")
                })
        }
    }

    /**
     * Follows the same flow as onBtnArrivedToClientClicked, but the caller also receives any error
     * through onError before it is shown. The response body is ignored.
     */
    fun onBtnArrivedToClientClickedOnError(
        driverStatusIdentifier: String,
        courierRadius: Double,
        isInRadius: Boolean,
        maxRadius: Double,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        viewState?.showProgressDialog(true, loadingString)

        launch {
            singleOrderButtonStatus(driverStatusIdentifier, courierRadius, isInRadius, maxRadius)
                .doOnSuccess { onSuccess() }
                .doOnError { onError(it) }
                .subscribe({}, { error ->
                    error.printStackTrace()
                    viewState?.showError(errorHandler.handleError(error))
                })
        }
    }

    fun onDriverCommentState(paymentType: String, view: OrderDetailView) {
        // The payment type is lowercased before matching, so "PayMe" and "CASH" both match. Any
        // other value throws IllegalStateException.
        when (paymentType.toLowerCase()) {

            "payme" -> {
                // After a successful retry, the paid-state check reopens the progress dialog and
                // closes it when the check ends.
                onPayMeRetryClicked { checkPayMePaidState() }
            }

            "cash" -> {
                onPayMeRetryClickedWithClosingProgressDialog {
                    // For cash, the view gets status "F" and the client's coordinates. Each
                    // coordinate is 0.0 when the detail or its location is missing.
                    viewState?.checkDriverRadiusWithLocationToFinish(
                        "F",
                        orderDetail?.clientLocation?.latitude ?: 0.0,
                        orderDetail?.clientLocation?.longitude ?: 0.0
                    )
                }
            }

            else -> error("Unknown $paymentType, please add to when 'case' ")
        }
    }

    /**
     * The progress dialog closes here only on error. On success it stays open, and closing it is
     * left to onSuccess.
     */
    fun onPayMeRetryClicked(onSuccess: () -> Unit) {
        viewState?.showProgressDialog(true, payMeMessage)

        launch {
            expressApiService
                .retryPayMeTransaction(orderId)
                .withErrorHandler(SchedulerProvider)
                .doOnError { viewState?.showProgressDialog(false, payMeMessage) }
                .subscribe({ onSuccess() }, { error ->
                    error.printStackTrace()
                    // Failures go to the payment-failure dialog rather than the generic error
                    // view, and are logged with the order id.
                    showFailurePaymentDialogFromThrowable(error)
                    FileLogger.log(error.message, error.localizedMessage, "${orderId}  ${error}")
                })
        }
    }

    /**
     * Retries the cash transaction and then checks the paid state, which shows either the success
     * or the failure dialog.
     */
    fun onTakeCashClicked() {
        viewState?.showProgressDialog(true, payMeMessage)
        launch {
            expressApiService
                .retryCashTransaction(orderId)
                .withErrorHandler(SchedulerProvider)
                .doOnError {
                    viewState?.showProgressDialog(false, payMeMessage)
                }
                .subscribe({
                    checkPayMePaidState()
                }, { error ->
                    error.printStackTrace()
                    showFailurePaymentDialogFromThrowable(error)
                    FileLogger.log(error.message, error.localizedMessage, "${orderId}  ${error}")
                })
        }
    }

    /**
     * This is the second step of getDeclineStates. The states it receives are passed unchanged to
     * the cancellation warning.
     */
    internal fun getDeclineReasons(responseOfDeclineStates: ResponseOfDeclineStates) {
        launch {
            expressApiService
                .getDeclineReasons()
                .withErrorHandler(SchedulerProvider)
                .subscribe({ declineReasons ->
                    viewState?.showWarningBeforeCancellation(declineReasons, responseOfDeclineStates)
                }, { error ->
                    error.printStackTrace()
                    viewState?.showError(errorHandler.handleError(error))
                })
        }
    }

    /**
     * The warning needs both responses, so reasons are fetched only after the states arrive. If
     * either request fails, its error is shown instead.
     */
    fun getDeclineStates() {
        launch {
            expressApiService
                .getDeclineStates()
                .withErrorHandler(SchedulerProvider)
                .subscribe({ responseOfDeclineStates ->
                    getDeclineReasons(responseOfDeclineStates)
                }, { error ->
                    error.printStackTrace()
                    viewState?.showError(errorHandler.handleError(error))
                })
        }
    }

    /**
     * Uses the order id it is given, not the stored one. On success the page closes whether or not
     * the server returned a message.
     */
    fun deleteOrder(orderId: Int, reasonId: Int) {
        launch {
            expressApiService
                .deleteOrder(orderId, reasonId)
                .withErrorHandler(SchedulerProvider)
                .subscribe({
                    it.data?.let { message -> viewState?.showWarningDialog(message) }
                    viewState?.closeOrderDetailPage()
                }, {
                    viewState?.showError(errorHandler.handleError(it))
                })
        }
    }

    /**
     * paid is nullable, so a null value counts as unpaid and opens the failure dialog. doFinally
     * closes the progress dialog on both outcomes.
     */
    fun checkPayMePaidState() {
        viewState?.showProgressDialog(true, payMeMessage)

        launch {
            expressApiService
                .payMeStateOfOrderDetail(orderId)
                .withErrorHandler(SchedulerProvider)
                .doFinally { viewState?.showProgressDialog(false, payMeMessage) }
                .subscribe({ orderDetailResponse ->
                    if (orderDetailResponse.paid == true)
                        viewState?.showSuccessPaymentDialog(orderDetailResponse)
                    else
                        viewState?.showFailurePaymentDialog(orderDetailResponse)
                },
                    { error ->
                    error.printStackTrace()

                    showFailurePaymentDialogFromThrowable(error)
                    FileLogger.log(error.message, error.localizedMessage, "${orderId}  ${error}")
                })
        }
    }

    /**
     * Puts the handled error text into an otherwise empty transaction response, so request errors
     * reuse the payment-failure dialog.
     */
    internal fun showFailurePaymentDialogFromThrowable(error: Throwable) {
        viewState?.showFailurePaymentDialog(PayMeStateOfOrderDetailTransactionResponse().apply {
            reason = errorHandler.handleError(error)
        })
    }

    /**
     * Closes the progress dialog that onPayMeRetryClicked leaves open on success, then runs
     * onSuccess.
     */
    private fun onPayMeRetryClickedWithClosingProgressDialog(onSuccess: () -> Unit) {
        onPayMeRetryClicked {
            viewState?.showProgressDialog(false, payMeMessage)
            onSuccess()
        }
    }

    private fun singleOrderButtonStatus(
        driverStatusIdentifier: String,
        courierRadius: Double,
        isInRadius: Boolean,
        maxRadius: Double
    ): Single<BaseResponse> {
        // The local save runs as soon as this method is called, before anyone subscribes. It is
        // therefore queued even if the request later fails or is never subscribed.
        saveToDbOrderStatus(driverStatusIdentifier)
        viewState?.showProgressDialog(true, loadingString)
        // Missing stored coordinates are sent as 0.0.
        return expressApiService
            .postOrderButtonStatus(
                orderId.toInt(),
                ChangeOrderStatusBody(
                    status = driverStatusIdentifier,
                    courier_latitude = sharedPreferenceManager.lastLatitude?.toDouble() ?: 0.0,
                    courier_longitude = sharedPreferenceManager.lastLongitude?.toDouble() ?: 0.0,
                    courier_radius = courierRadius,
                    is_in_radius = isInRadius,
                    max_radius = maxRadius
                )
            )
            .withErrorHandler(SchedulerProvider)
            .doFinally {
                viewState?.showProgressDialog(false, loadingString)
                // doFinally runs after success, error or disposal. For any status other than "F",
                // the accepted-order list is refreshed and the order's entry in clientNotifiedMap
                // is removed.
                if (driverStatusIdentifier != "F") {
                    viewState?.updateAcceptedOrderList()
                    DriverToClientLocationInterceptor.clientNotifiedMap.remove(orderId)
                }
            }
    }

    private fun saveToDbOrderStatus(driverStatusIdentifier: String) {
        // runInTxAsync runs the block in a background write transaction. Failures are passed to
        // the second lambda, which only prints them.
        objectBox.runInTxAsync(
            {
                orderDetail?.apply {
                    // statusId is also set on the in-memory detail, so the presenter sees the new
                    // status.
                    statusId = driverStatusIdentifier

                    // The stored isClientNotified flag is carried over, defaulting to false, so
                    // rewriting the entity keeps it.
                    val isClientNotified = orderDetailObjectBox.get(orderId).isClientNotified ?: false

                    orderDetailObjectBox.put(OrderDetailEntity.fromOrderDetail(this, isClientNotified))
                }

                // A finished order is dropped from the local store
                if (driverStatusIdentifier == "F") {
                    objectBox.boxFor(OrderEntity::class.java).remove(orderId)
                    // The meal list relation is cleared and written to the store before the detail
                    // entity itself is removed.
                    orderDetailObjectBox.get(orderId).mealEntityList.apply {
                        clear()
                        applyChangesToDb()
                    }
                    orderDetailObjectBox.remove(orderId)
                }
            },
            { _, error ->
                error?.printStackTrace()
            }
        )
    }
}
