/*
 * Declares the calls a presenter makes on the all-orders screen, each annotated with the Moxy
 * strategy that decides what a view state keeps for replay. With AddToEndSingleStrategy a second
 * call replaces the first, so restoreItemToDefaultState(5) followed by
 * restoreItemToDefaultState(7) leaves only the call with 7 for a view that attaches later. The two
 * methods marked OneExecutionStateStrategy are queued until a view runs them once and are then
 * dropped.
 */
package uz.express24.express24driver.orderlist.allorder

import android.location.Location
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import uz.express24.data.model.MethodTypesFromCentrifugo
import uz.express24.domain.models.Order
import uz.express24.express24driver.base.BaseView

/**
 * Most methods use AddToEndSingleStrategy. For these the view state keeps only the latest call of
 * each method and replays it to any view that attaches later, including a recreated one.
 */
interface AllOrderView : BaseView {

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showOrderList(orderList: List<Order>?)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showEmptyList()

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun restoreItemToDefaultState(orderId: Int)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun updateList(orderList: List<Order>?)

    /**
     * Only the latest socket order is kept for replay, so if several orders arrive while no view
     * is attached, a later view receives just the last one.
     */
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun addToListFromSocket(ordersFromSocket: Order?, driverLocation: Location?)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun removeOrderFromSocket(methodType: MethodTypesFromCentrifugo?)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun updateOrderFromSocket(order: Order?)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showTextThatOrderListIsNotEmpty()

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun newOrder(orderCount: Int)

    /**
     * Marked for a single run, unlike the list and dialog calls around it.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun logout()

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun requestUpdateAcceptedOrderList()

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun moveOrderListToDefaultState(orderId: Int)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun lockSwipeInOrderList()

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun onDriverIsNearToVendor(orderId: Long)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun onDriverIsOutVendorRadius()

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun requestUpdateOrderDetailStatus(orderId: Long)

    /**
     * Every write made while no view is attached stays queued, because one-execution commands are
     * not merged, and each is run once in call order.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun writeLogToExtStorage(text: String?)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun isSwipeEnabled(isEnabled: Boolean)

    /**
     * The default body is empty, so an implementation that does not override it ignores the call,
     * while the view state still queues it.
     */
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun onOrderAccepted(orderId: Int) {

    }

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showWarningDialog()

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showDialogToUpdate()
}
