/*
 * Accepts a swiped order on the server and then refreshes the order lists on screen. The accept
 * request sends the stored last coordinates and the recommended order id, and its result is handed
 * to OrderSwipedFetchOrder. A successful result goes to OrderSwipedCheckEmptyList. A failure is
 * logged and then either resets the connection pool or is shown to the user. Whatever the outcome,
 * the accepted list is refreshed, the full list is reloaded, and the swiped row is reset. The
 * caller owns the returned Disposable.
 */
package uz.express24.express24driver.orderlist.allorder

import io.reactivex.disposables.Disposable
import java.net.SocketTimeoutException
import uz.express24.data.common.FileLogger
import uz.express24.data.driverapiclient.ExpressApiClient
import uz.express24.express24driver.common.SchedulerProvider
import uz.express24.express24driver.custom.Constants
import uz.express24.express24driver.extensions.withErrorHandler

internal class OnOrderSwipedAction(private val orderId: Int,
                                   private val presenter: AllOrderPresenter,
                                   private val recommendedOrderId: Int
) : () -> Disposable {

    override fun invoke(): Disposable {

        // A missing stored latitude or longitude is sent as 0.0 rather than stopping the request.
        return ExpressApiClient.provideExpressApiService()
            .acceptOrder(
                orderId,
                presenter.sharedPreferenceManager.lastLatitude?.toDouble() ?: 0.0,
                presenter.sharedPreferenceManager.lastLongitude?.toDouble() ?: 0.0,
                recommendedOrderId
            )
            .flatMap(OrderSwipedFetchOrder(presenter, orderId))
            .withErrorHandler(SchedulerProvider)
            .doFinally {
                // doFinally runs after success, error or disposal, so the lists are refreshed even
                // when accepting fails.
                presenter.viewState?.requestUpdateAcceptedOrderList()

                // This inner subscription's Disposable is discarded, so disposing the returned
                // Disposable does not cancel the reload.
                presenter.orderListSingle()
                    .doFinally {
                        // The swiped row returns to its default state only after the reload ends,
                        // whether it succeeded or failed.
                        presenter.viewState?.moveOrderListToDefaultState(orderId)
                    }
                    .subscribe(
                        OrderSwipedShowAllOrderListReference(presenter),
                        { error ->
                            error.printStackTrace()
                        })
            }
            .subscribe(OrderSwipedCheckEmptyList(presenter),
                { error ->
                    FileLogger.log(error.message,
                        error.localizedMessage,
                        presenter.sharedPreferenceManager.lastLatitude?.toDouble().toString(),
                        presenter.sharedPreferenceManager.lastLongitude?.toDouble().toString(),
                        error.toString()
                    )

                    // Every failure has already been logged above, with the coordinates written as
                    // the text "null" when absent. A timeout shows no message to the user; it only
                    // evicts pooled connections so that the next request opens fresh ones.
                    when (error) {
                        is SocketTimeoutException -> {
                            ExpressApiClient.evictConnectionPool()
                        }

                        else -> {
                            // The handler turns the error into a displayable message and is given
                            // the logout and disconnect actions to run for the matching error
                            // kinds.
                            presenter.errorHandler
                                .handleError(
                                    error,
                                    OrderSwipedLogoutAction(presenter),
                                    OrderSwipedDisconnectAction(presenter))
                                .let { errorMessage ->

                                    val errorCode = presenter.errorHandler.getErrorCodeOrNull(error)

                                    presenter.viewState?.showError(errorMessage)

                                    // getErrorCodeOrNull gives null when no code can be extracted,
                                    // and then neither dialog appears.
                                    if (errorCode == Constants.CODE_FOR_UPDATE){
                                        presenter.viewState.showDialogToUpdate()
                                    }

                                    when (errorCode){
                                        Constants.CODE_FOR_WARNING_COURIER_ABOUT_BLOCKING -> presenter.viewState.showWarningDialog()
                                    }
                                }
                        }
                    }
                })
    }
}
