/*
 * Fetches the balance history when the view first attaches and passes it to the Moxy view state,
 * which forwards or replays it to the activity. The request runs inside launch through
 * withErrorHandler with the shared scheduler provider, and a failure is only written to the file
 * log.
 */
package uz.express24.express24driver.profile.monitoring

import uz.express24.data.common.FileLogger
import uz.express24.data.driverapiclient.ExpressApiClient
import uz.express24.data.driverapiclient.ExpressApiService
import uz.express24.express24driver.base.AbstractPresenter
import uz.express24.express24driver.common.SchedulerProvider
import uz.express24.express24driver.extensions.withErrorHandler

class MonitoringPresenter : AbstractPresenter<MonitoringView>() {

    private val expressApiService: ExpressApiService = ExpressApiClient.provideExpressApiService()

    override fun onFirstViewAttach() {
        getBalanceHistory()
    }

    private fun getBalanceHistory() = launch {
        withErrorHandler(
            expressApiService.getBalanceHistory(30, 0), SchedulerProvider
        ).subscribe({ result ->
            viewState?.showBalanceHistory(result)
        }, { error ->
            FileLogger.log("${error.message} ${error.localizedMessage} $error")
        })
    }
}
