/*
 * Lists every call the accepted-orders screen can receive on its view, from the order list, badge
 * count and switch to location checks, order confirmations and errors. AcceptedView$$State
 * implements each method by wrapping it in a command. The StateStrategyType annotations decide
 * whether that command is kept for replay when a view attaches later. OneExecutionStateStrategy
 * keeps it until it is delivered once, and SkipStrategy never keeps it. If an annotation changes
 * here, the strategy class named in the matching state command has to change with it.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import uz.express24.data.model.MethodTypesToMyListFromSocket
import uz.express24.domain.models.Order
import uz.express24.express24driver.base.BaseView

interface AcceptedView : BaseView {
    fun showAcceptedOrderList(acceptedOrderList: List<Order>)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateToOrderDetailScreen(orderId: Int)
    fun showEmptyList()
    fun showBadgeCount(badgeCount: Int)
    fun enableSwitch(enable: Boolean)
    fun checkAndDisableSwitch()
    fun newAcceptedOrderHasCome()
    fun showSwipeProgress(show: Boolean)
    fun methodTypesToMyListFromSocket(methodTypes: MethodTypesToMyListFromSocket)
    fun showMessage(message: String)
    fun logout()
    fun updateAcceptedOrderListMinute(minutePayloads: List<MinutePayload>)
    fun updateAcceptedOrderListETAMinute(etaMinutePayloads: List<ETAMinutePayload>)
    fun setEventToVendorDistance(lat: Double, lng: Double)
    fun showDialogNotInRadius()

    /**
     * The callback is not stored for replay. If no view is attached when this is called, inRadius
     * is never invoked.
     */
    @StateStrategyType(SkipStrategy::class)
    fun isInRadius(lat: Double, lng: Double, inRadius: (Boolean, Double) -> Unit)

    /**
     * Both parameters have defaults, so a bare call shows the warning with no bonus and no order
     * id. The state's override inherits these defaults.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showDialogWarningWithDistance(hasItBonus: Boolean = false, orderId: Long? = null)
    fun notifyOrderLimitChange()
    fun onFirstOrderAccepted(acceptedOrder: Order)

    /**
     * Unannotated calls below keep only their latest command for replay, like the ones above. The
     * skipped ones are one-off messages and dialogs.
     */
    fun acceptedOrderFetchSuccess()
    fun acceptedOrderFetchFailure()
    fun acceptedOrderFetchProgress()
    fun setApDescription(hasOrders: Boolean, count: Int)
    fun attachTimerToStartedTextView(orders: List<Order>)
    fun setMapsShortDistance(shortDistance: Int?, maxOrder: Int?)
    @StateStrategyType(SkipStrategy::class)
    fun orderListExactlyUpToDate(message: String)
    @StateStrategyType(SkipStrategy::class)
    fun branchIsFarAway(courierRadius: Double)
    fun showChangingProgress()
    @StateStrategyType(SkipStrategy::class)
    fun courierWayAccepted(invoiceId: String, branchAddress: String, branchPhone: String, clientAddress: String, totalAmount: String)
    @StateStrategyType(SkipStrategy::class)
    fun deliveringOrderAccepted(invoiceId: String, branchAddress: String, branchPhone: String, clientAddress: String, totalAmount: String)
    @StateStrategyType(SkipStrategy::class)
    fun locationIssue()
    @StateStrategyType(SkipStrategy::class)
    fun orderStatusIsCancelled()
    @StateStrategyType(SkipStrategy::class)
    fun managerCordsRequest(orderId: Long, status: String)
    @StateStrategyType(SkipStrategy::class)
    fun wrongLocation(orderId: Long, status: String, radius: Double)
    @StateStrategyType(SkipStrategy::class)
    fun onError(error: Throwable)
}
