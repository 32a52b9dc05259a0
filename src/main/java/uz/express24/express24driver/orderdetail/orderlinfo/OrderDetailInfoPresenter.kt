/*
 * Loads the incidents for an order status from the driver API, then passes them to the view
 * together with that order's status as stored in the local ObjectBox store.
 */
package uz.express24.express24driver.orderdetail.orderlinfo

import io.objectbox.Box
import io.objectbox.BoxStore
import uz.express24.data.driverapiclient.ExpressApiClient
import uz.express24.data.driverapiclient.ExpressApiService
import uz.express24.data.model.local.OrderDetailEntity
import uz.express24.express24driver.base.AbstractPresenter
import uz.express24.express24driver.common.SchedulerProvider
import uz.express24.express24driver.extensions.withErrorHandler

class OrderDetailInfoPresenter(val objectBox: BoxStore) : AbstractPresenter<OrderDetailInfoView>() {

    private val expressApiService: ExpressApiService = ExpressApiClient.provideExpressApiService()

    internal val orderDetailObjectBox: Box<OrderDetailEntity> = objectBox.boxFor(OrderDetailEntity::class.java)

    fun getIncidents(currentStatus: String, orderId: Long) {
        disposeAll()
        launch {
            expressApiService.getIncidents(currentStatus)
                .withErrorHandler(SchedulerProvider)
                .subscribe({
                    // The status passed to the view comes from the stored order entity, not from
                    // currentStatus; if its statusId is null, the view is not called.
                    orderDetailObjectBox[orderId].statusId?.let { status ->
                        viewState?.showIncidents(it, status)
                    }
                }, {
                    // Failures are only logged here; the view does not receive showError from this
                    // request.
                    it.printStackTrace()
                })
        }
    }
}
