/*
 * Loads the driver's order history in pages of 25 for TripHistoryView. Each call fetches from the
 * current offset, converts every trip-history response to an Order, pushes the batch to the view
 * and advances the offset. isLoading stays true until the request finishes, and the screen's
 * scroll listener reads it before asking for more.
 */
package uz.express24.express24driver.triphistory

import moxy.InjectViewState
import uz.express24.data.common.FileLogger
import uz.express24.data.driverapiclient.ExpressApiClient
import uz.express24.data.model.network.OrderResponse
import uz.express24.domain.models.Order
import uz.express24.express24driver.base.AbstractPresenter
import uz.express24.express24driver.common.SchedulerProvider
import uz.express24.express24driver.extensions.withErrorHandler

@InjectViewState
class TripHistoryPresenter : AbstractPresenter<TripHistoryView>() {
    var offset=0
    private var totalOrderCount = 0
    var isLoading = false
    private val orderDateMap = LinkedHashMap<String, List<Order>>()
    override fun onFirstViewAttach() {
        loadOrderList()
    }

    /**
     * offset is never reset here, so every call fetches the page after the last one; for example,
     * an offset of 0 that receives 25 orders moves to 25, and a further page of 10 moves it to 35.
     */
    fun loadOrderList() {
        orderDateMap.clear()
        val orderList = ArrayList<Order>()

        isLoading = true
        launch {
            ExpressApiClient.provideExpressApiService().orderHistory(25, offset).withErrorHandler(SchedulerProvider)
                    .subscribe({products ->
                        products.tripHistoryOrder?.forEach { it ->
                        val order = OrderResponse.toOrder(it)
                        orderList.add(order)
                    }
                    // The next page starts after the orders received so far.
                    offset += orderList.size
                    viewState?.showOrderList(orderList)
                    if (orderList.isEmpty()) viewState?.showEmptyTripHistory()

                    isLoading = false
                }, {
                        // Clearing the flag on failure lets a later scroll retry the same offset,
                        // since offset only advances on success.
                        isLoading = false
                        it.printStackTrace()
                        viewState?.showEmptyTripHistory()
                        // hands an empty task to the logger's IO thread
                        FileLogger.singleIOThreadExecutor.execute { }
                    })
        }
    }
}
