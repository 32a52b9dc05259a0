/*
 * Declares what the trip history screen can be told to show: a list of orders, a date heading or
 * an empty state.
 */
package uz.express24.express24driver.triphistory

import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.StateStrategyType
import uz.express24.domain.models.Order
import uz.express24.express24driver.base.BaseView

interface TripHistoryView : BaseView {

    /**
     * AddToEndStrategy keeps every list call queued, so a reattached view gets each batch.
     */
    @StateStrategyType(AddToEndStrategy::class)
    fun showOrderList(orderList: List<Order>)

    fun showDateHeader(strDate: String)

    fun showEmptyTripHistory()

}
