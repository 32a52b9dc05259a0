/*
 * Loads the courier statistics once, when the first view attaches, and sends them to the view
 * through Moxy's viewState. The request runs through withErrorHandler with SchedulerProvider. Any
 * failure is turned into a message by HttpCodeErrorHandler and shown through showError.
 */
package uz.express24.express24driver.profile.statistics

import uz.express24.data.driverapiclient.ExpressApiClient
import uz.express24.data.driverapiclient.ExpressApiService
import uz.express24.data.driverapiclient.HttpCodeErrorHandler
import uz.express24.express24driver.base.AbstractPresenter
import uz.express24.express24driver.common.SchedulerProvider
import uz.express24.express24driver.extensions.withErrorHandler

class StatisticsPresenter : AbstractPresenter<StatisticsView>() {
    private val expressApiService: ExpressApiService = ExpressApiClient.provideExpressApiService()

    /**
     * Moxy calls this only for the first attached view, so a view that attaches again does not
     * start another request.
     */
    override fun onFirstViewAttach() {
        getStatistics()
    }

    private fun getStatistics() {
        launch {
            withErrorHandler(expressApiService.statisticsOfCourier(), SchedulerProvider).subscribe(
                {
                    // A response without stat_info is dropped, and neither showCourierStatistics
                    // nor showError is called for it.
                    if (it.stat_info != null)
                        viewState?.showCourierStatistics(it)
                }, {
                    viewState?.showError(HttpCodeErrorHandler.handleError(it))
                }
            )
        }
    }
}
