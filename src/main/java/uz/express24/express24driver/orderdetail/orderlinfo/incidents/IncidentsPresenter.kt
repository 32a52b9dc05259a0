/*
 * Sends an incident report for one order (the chosen incident ids plus a comment) to the driver
 * API. The outcome goes through the attached view state. The request is built inside launch, and
 * the error handler extension is applied before subscribing.
 */
package uz.express24.express24driver.orderdetail.orderlinfo.incidents

import uz.express24.data.driverapiclient.ExpressApiClient
import uz.express24.data.driverapiclient.ExpressApiService
import uz.express24.data.driverapiclient.HttpCodeErrorHandler
import uz.express24.data.model.network.incidents.IncidentsBody
import uz.express24.express24driver.base.AbstractPresenter
import uz.express24.express24driver.extensions.withErrorHandler

class IncidentsPresenter : AbstractPresenter<IncidentsView>() {

    private val expressApiService: ExpressApiService = ExpressApiClient.provideExpressApiService()
    private val errorHandler = HttpCodeErrorHandler

    /**
     * On success the response data is shown as text and only then onSuccess runs. On failure
     * onSuccess is never called, and a message appears only when the error handler returns one.
     */
    fun postIncidents(
        orderId: Int,
        listOfIncidents: ArrayList<Int>,
        commentOfIncident: String,
        onSuccess: () -> Unit
    ) {
        launch {
            val single = expressApiService.postIncidents(
                orderId, IncidentsBody(listOfIncidents, commentOfIncident)
            ).withErrorHandler(uz.express24.express24driver.common.SchedulerProvider)
            single.subscribe({
                viewState?.showMessage(it.data.toString())
                onSuccess()
            }, {
                errorHandler.getErrorMessageOrNull(it)?.let { errMessage ->
                    viewState?.showMessage(errMessage)
                }
            })
        }
    }
}
