/*
 * Sends the courier's balance and withdrawal requests and passes their results to the transfer
 * view. The balance is fetched on first attach and again after every successful withdrawal, so the
 * view's stored balance follows each change. Failures are logged and reported through separate
 * view methods.
 */
package uz.express24.express24driver.profile.transfer

import uz.express24.data.common.FileLogger
import uz.express24.data.driverapiclient.ExpressApiClient
import uz.express24.data.driverapiclient.HttpCodeErrorHandler
import uz.express24.data.model.network.transfer.TransferBodyWithdraw
import uz.express24.express24driver.base.AbstractPresenter
import uz.express24.express24driver.common.SchedulerProvider
import uz.express24.express24driver.extensions.withErrorHandler

class TransferPresenter : AbstractPresenter<TransferView>() {

    private val expressApiService = ExpressApiClient.provideExpressApiService()

    override fun onFirstViewAttach() {
        getBalanceOfCourier()
    }

    fun requestWithdraw(amount: String) {
        launch {
            expressApiService.withdrawFromBalance(TransferBodyWithdraw(amount))
                .withErrorHandler(SchedulerProvider)
                .subscribe({
                    viewState?.requestWithdraw(it)
                    // Refreshes the balance only on success, so the next comparison uses the
                    // amount left after the withdrawal.
                    getBalanceOfCourier()
                }, {
                    viewState?.showErrorInTransfer(it.message.toString())
                    FileLogger.log(it.message, it.localizedMessage, it.toString())
                })
        }
    }

    private fun getBalanceOfCourier() {
        launch {
            expressApiService.getBalance()
                .withErrorHandler(SchedulerProvider)
                .subscribe({
                    viewState?.showBalanceInTransfer(it)
                }, {
                    // Balance failures go to the generic showError rather than the transfer error
                    // dialog, with empty callbacks passed to the handler.
                    viewState?.showError(HttpCodeErrorHandler.handleError(it, {}, {}))
                    FileLogger.log(it.message, it.localizedMessage, it.toString())
                })
        }
    }
}
