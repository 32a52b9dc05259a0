/*
 * Sits between the caller and any attached AcceptedView instances, turning each call into a
 * command object and forwarding it to every attached view. Every override follows the same order:
 * build the command, let viewCommands.beforeApply place it in the replay queue according to its
 * strategy, and return early if no view is attached. Otherwise it calls each view and then
 * afterApply. When a view attaches later, Moxy replays the queued commands into it, so it gets
 * back the latest list, badge and switch state. The inner command classes carry the arguments and
 * name the strategy that beforeApply and afterApply use.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import uz.express24.data.model.MethodTypesToMyListFromSocket
import uz.express24.domain.models.Order

class `AcceptedView$$State` : MvpViewState<AcceptedView>(), AcceptedView {
    /**
     * showError is not declared in AcceptedView, so it comes through BaseView. Its command uses
     * AddToEndSingleStrategy, so only the latest message is replayed to a view that attaches
     * later.
     */
    override fun showError(message: String) {
        val command: ViewCommand<AcceptedView> = ShowErrorCommand(message)
        // beforeApply runs before the view check, so the message is queued even when no view is
        // attached. An earlier ShowErrorCommand is removed first: showError("a") then
        // showError("b") leaves only "b" in the queue.
        viewCommands.beforeApply(command)
        // Returning here also skips afterApply. That matters only for strategies whose afterApply
        // does work, such as OneExecutionStateStrategy.
        if (hasNotView()) return
        // views can hold more than one attached view, and each gets the same call with the same
        // arguments.
        for (view in views) {
            view.showError(message)
        }
        // Called only after every view has been reached. For AddToEndSingleStrategy it leaves the
        // queue unchanged.
        viewCommands.afterApply(command)
    }

    /**
     * Queued with AddToEndSingleStrategy, so a view attaching later is handed only the most recent
     * accepted order passed here.
     */
    override fun onFirstOrderAccepted(acceptedOrder: Order) {
        val command: ViewCommand<AcceptedView> = OnFirstOrderAcceptedCommand(acceptedOrder)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onFirstOrderAccepted(acceptedOrder)
        }
        viewCommands.afterApply(command)
    }

    /**
     * A command without arguments, so repeated calls collapse into one queued entry and a later
     * view is notified once.
     */
    override fun notifyOrderLimitChange() {
        val command: ViewCommand<AcceptedView> = NotifyOrderLimitChangeCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.notifyOrderLimitChange()
        }
        viewCommands.afterApply(command)
    }

    /**
     * The defaults for hasItBonus and orderId come from the interface declaration, because a
     * Kotlin override cannot restate default values.
     */
    override fun showDialogWarningWithDistance(hasItBonus: Boolean, orderId: Long?) {
        val command: ViewCommand<AcceptedView> = ShowDialogWarningWithDistanceCommand(hasItBonus, orderId)
        // With SkipStrategy, beforeApply leaves the queue untouched. If no view is attached, the
        // warning is dropped rather than shown later.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showDialogWarningWithDistance(hasItBonus, orderId)
        }
        viewCommands.afterApply(command)
    }

    override fun isInRadius(lat: Double, lng: Double, inRadius: (Boolean, Double) -> Unit) {
        val command: ViewCommand<AcceptedView> = IsInRadiusCommand(lat, lng, inRadius)
        // SkipStrategy keeps this command out of the queue, so the queue never holds the inRadius
        // callback. With no view attached, the callback is simply never called.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.isInRadius(lat, lng, inRadius)
        }
        viewCommands.afterApply(command)
    }

    /**
     * This dialog request is queued even without a view, so a view that attaches later still shows
     * it. The distance warning above does not get this treatment.
     */
    override fun showDialogNotInRadius() {
        val command: ViewCommand<AcceptedView> = ShowDialogNotInRadiusCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showDialogNotInRadius()
        }
        viewCommands.afterApply(command)
    }

    override fun setEventToVendorDistance(lat: Double, lng: Double) {
        val command: ViewCommand<AcceptedView> = SetEventToVendorDistanceCommand(lat, lng)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setEventToVendorDistance(lat, lng)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Commands are replaced per class, so ETA updates and minute updates each replace only their
     * own earlier batch. Calling this with list A, then updateAcceptedOrderListMinute, then this
     * with list B leaves the minute command followed by the B command.
     */
    override fun updateAcceptedOrderListETAMinute(etaMinutePayloads: List<ETAMinutePayload>) {
        val command: ViewCommand<AcceptedView> = UpdateAcceptedOrderListETAMinuteCommand(etaMinutePayloads)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.updateAcceptedOrderListETAMinute(etaMinutePayloads)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Only the latest batch of minute payloads is kept. An earlier batch is discarded even if a
     * view never saw it.
     */
    override fun updateAcceptedOrderListMinute(minutePayloads: List<MinutePayload>) {
        val command: ViewCommand<AcceptedView> = UpdateAcceptedOrderListMinuteCommand(minutePayloads)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.updateAcceptedOrderListMinute(minutePayloads)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Queued like the other AddToEndSingle calls, so a view that attaches after this call still
     * receives logout when the queue is replayed.
     */
    override fun logout() {
        val command: ViewCommand<AcceptedView> = LogoutCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.logout()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Messages sent while no view is attached collapse to the last one, because each new
     * ShowMessageCommand removes the previous one.
     */
    override fun showMessage(message: String) {
        val command: ViewCommand<AcceptedView> = ShowMessageCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showMessage(message)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The methodTypes value is stored in the command as passed and handed unchanged to a view on
     * replay.
     */
    override fun methodTypesToMyListFromSocket(methodTypes: MethodTypesToMyListFromSocket) {
        val command: ViewCommand<AcceptedView> = MethodTypesToMyListFromSocketCommand(methodTypes)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.methodTypesToMyListFromSocket(methodTypes)
        }
        viewCommands.afterApply(command)
    }

    /**
     * showSwipeProgress(true) followed by showSwipeProgress(false) leaves only the false command.
     * A reattached view therefore does not show a spinner that was already hidden.
     */
    override fun showSwipeProgress(show: Boolean) {
        val command = ShowSwipeProgressCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showSwipeProgress(show)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Repeated calls with no arguments collapse to one queued command, so a view attaching later
     * is told once however many orders arrived.
     */
    override fun newAcceptedOrderHasCome() {
        val command: ViewCommand<AcceptedView> = NewAcceptedOrderHasComeCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.newAcceptedOrderHasCome()
        }
        viewCommands.afterApply(command)
    }

    override fun checkAndDisableSwitch() {
        val command: ViewCommand<AcceptedView> = CheckAndDisableSwitchCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.checkAndDisableSwitch()
        }
        viewCommands.afterApply(command)
    }

    /**
     * EnableSwitchCommand and CheckAndDisableSwitchCommand are separate classes, so both can sit
     * in the queue at once. On replay they run in the order of their latest calls.
     */
    override fun enableSwitch(enable: Boolean) {
        val command: ViewCommand<AcceptedView> = EnableSwitchCommand(enable)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.enableSwitch(enable)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Only the latest count is replayed: showBadgeCount(3) then showBadgeCount(5) leaves a single
     * command holding 5.
     */
    override fun showBadgeCount(badgeCount: Int) {
        val command: ViewCommand<AcceptedView> = ShowBadgeCountCommand(badgeCount)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showBadgeCount(badgeCount)
        }
        viewCommands.afterApply(command)
    }

    /**
     * ShowEmptyListCommand and ShowAcceptedOrderListCommand are different classes, so queuing one
     * does not remove the other. After showAcceptedOrderList then showEmptyList, both are
     * replayed, list first.
     */
    override fun showEmptyList() {
        val command: ViewCommand<AcceptedView> = ShowEmptyListCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showEmptyList()
        }
        viewCommands.afterApply(command)
    }

    override fun navigateToOrderDetailScreen(orderId: Int) {
        // Stays queued only until it is delivered once, so a reattached view does not navigate
        // again.
        val command: ViewCommand<AcceptedView> = NavigateToOrderDetailScreenCommand(orderId)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.navigateToOrderDetailScreen(orderId)
        }
        // Under OneExecutionStateStrategy, afterApply is what removes the command. The early
        // return above skips it, so an undelivered navigation survives until a view attaches.
        viewCommands.afterApply(command)
    }

    /**
     * The command keeps the list it is given without copying it. That same list is what a
     * later-attached view receives on replay.
     */
    override fun showAcceptedOrderList(acceptedOrderList: List<Order>) {
        val command: ViewCommand<AcceptedView> = ShowAcceptedOrderListCommand(acceptedOrderList)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showAcceptedOrderList(acceptedOrderList)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Success, failure and progress each keep their own latest command, so all three may be
     * replayed. Calling progress, success, then progress again leaves success followed by
     * progress, so replay ends in the progress state.
     */
    override fun acceptedOrderFetchSuccess() {
        val command: ViewCommand<AcceptedView> = AcceptedOrderFetchSuccessCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.acceptedOrderFetchSuccess()
        }
        viewCommands.afterApply(command)
    }
    override fun acceptedOrderFetchFailure() {
        val command: ViewCommand<AcceptedView> = AcceptedOrderFetchFailureCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.acceptedOrderFetchFailure()
        }
        viewCommands.afterApply(command)
    }
    override fun acceptedOrderFetchProgress() {
        val command: ViewCommand<AcceptedView> = AcceptedOrderFetchProgressCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.acceptedOrderFetchProgress()
        }
        viewCommands.afterApply(command)
    }
    /**
     * Only the latest pair is kept: (true, 2) then (false, 0) replays just (false, 0).
     */
    override fun setApDescription(hasOrders: Boolean, count: Int) {
        val command: ViewCommand<AcceptedView> = SetApDescriptionCommand(hasOrders, count)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setApDescription(hasOrders, count)
        }
        viewCommands.afterApply(command)
    }
    /**
     * Queued separately from showAcceptedOrderList, so each list is replayed independently of the
     * other.
     */
    override fun attachTimerToStartedTextView(orders: List<Order>) {
        val command: ViewCommand<AcceptedView> = AttachTimerToStartedTextViewCommand(orders)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.attachTimerToStartedTextView(orders)
        }
        viewCommands.afterApply(command)
    }
    /**
     * Either argument may be null. Nulls are queued and forwarded without checks.
     */
    override fun setMapsShortDistance(shortDistance: Int?, maxOrder: Int?) {
        val command: ViewCommand<AcceptedView> = SetMapsShortDistanceCommand(shortDistance, maxOrder)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setMapsShortDistance(shortDistance, maxOrder)
        }
        viewCommands.afterApply(command)
    }
    /**
     * With SkipStrategy this reaches only views attached at the moment of the call and is never
     * replayed.
     */
    override fun orderListExactlyUpToDate(message: String) {
        val command: ViewCommand<AcceptedView> = OrderListExactlyUpToDateCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.orderListExactlyUpToDate(message)
        }
        viewCommands.afterApply(command)
    }
    /**
     * The radius is forwarded as given. The call is lost if no view is attached.
     */
    override fun branchIsFarAway(courierRadius: Double) {
        val command: ViewCommand<AcceptedView> = BranchIsFarAwayCommand(courierRadius)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.branchIsFarAway(courierRadius)
        }
        viewCommands.afterApply(command)
    }
    override fun showChangingProgress() {
        val command: ViewCommand<AcceptedView> = ShowChangingProgressCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showChangingProgress()
        }
        viewCommands.afterApply(command)
    }
    /**
     * The five strings pass through unchanged. Nothing is queued, so the confirmation is lost when
     * no view is attached.
     */
    override fun courierWayAccepted(invoiceId: String, branchAddress: String, branchPhone: String, clientAddress: String, totalAmount: String) {
        val command: ViewCommand<AcceptedView> = CourierWayAcceptedCommand(invoiceId, branchAddress, branchPhone, clientAddress, totalAmount)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.courierWayAccepted(invoiceId, branchAddress, branchPhone, clientAddress, totalAmount)
        }
        viewCommands.afterApply(command)
    }
    override fun deliveringOrderAccepted(invoiceId: String, branchAddress: String, branchPhone: String, clientAddress: String, totalAmount: String) {
        val command: ViewCommand<AcceptedView> = DeliveringOrderAcceptedCommand(invoiceId, branchAddress, branchPhone, clientAddress, totalAmount)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.deliveringOrderAccepted(invoiceId, branchAddress, branchPhone, clientAddress, totalAmount)
        }
        viewCommands.afterApply(command)
    }
    /**
     * locationIssue and orderStatusIsCancelled take no arguments and are dropped when no view is
     * attached.
     */
    override fun locationIssue() {
        val command: ViewCommand<AcceptedView> = LocationIssueCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.locationIssue()
        }
        viewCommands.afterApply(command)
    }
    override fun orderStatusIsCancelled() {
        val command: ViewCommand<AcceptedView> = OrderStatusIsCancelledCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.orderStatusIsCancelled()
        }
        viewCommands.afterApply(command)
    }
    /**
     * managerCordsRequest and wrongLocation share orderId and status. Neither is queued, so they
     * reach only views present at the call.
     */
    override fun managerCordsRequest(orderId: Long, status: String) {
        val command: ViewCommand<AcceptedView> = ManagerCordsRequestCommand(orderId, status)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.managerCordsRequest(orderId, status)
        }
        viewCommands.afterApply(command)
    }
    override fun wrongLocation(orderId: Long, status: String, radius: Double) {
        val command: ViewCommand<AcceptedView> = WrongLocationCommand(orderId, status, radius)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.wrongLocation(orderId, status, radius)
        }
        viewCommands.afterApply(command)
    }
    /**
     * The Throwable is held only by the local command and is not added to the queue.
     */
    override fun onError(error: Throwable) {
        val command: ViewCommand<AcceptedView> = OnErrorCommand(error)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onError(error)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Inner classes hold a reference to this state instance. Each apply repeats the original call
     * on whichever view the queue replays it to. The string names the command, and the class
     * object picks the strategy that beforeApply uses.
     */
    inner class ShowErrorCommand(val message: String) :
        ViewCommand<AcceptedView>("showError", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.showError(message)
        }
    }

    inner class OnFirstOrderAcceptedCommand(val acceptedOrder: Order) :
        ViewCommand<AcceptedView>(
            "onFirstOrderAccepted",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: AcceptedView) {
            view.onFirstOrderAccepted(acceptedOrder)
        }
    }

    inner class NotifyOrderLimitChangeCommand :
        ViewCommand<AcceptedView>(
            "notifyOrderLimitChange",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: AcceptedView) {
            view.notifyOrderLimitChange()
        }
    }

    /**
     * The strategy class passed here, not the interface annotation, is what beforeApply and
     * afterApply act on, so the two must stay in step.
     */
    inner class ShowDialogWarningWithDistanceCommand(val hasItBonus: Boolean, val orderId: Long?) :
        ViewCommand<AcceptedView>(
            "showDialogWarningWithDistance",
            SkipStrategy::class.java
        ) {
        override fun apply(view: AcceptedView) {
            view.showDialogWarningWithDistance(hasItBonus, orderId)
        }
    }

    /**
     * apply would hand the same callback to a replayed view, but SkipStrategy keeps this command
     * out of the queue, so replay never reaches it.
     */
    inner class IsInRadiusCommand(
        val lat: Double,
        val lng: Double,
        val inRadius: (Boolean, Double) -> Unit
    ) :
        ViewCommand<AcceptedView>("isInRadius", SkipStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.isInRadius(lat, lng, inRadius)
        }
    }

    inner class ShowDialogNotInRadiusCommand :
        ViewCommand<AcceptedView>("showDialogNotInRadius", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.showDialogNotInRadius()
        }
    }

    inner class SetEventToVendorDistanceCommand(val lat: Double, val lng: Double) :
        ViewCommand<AcceptedView>("setEventToVendorDistance", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.setEventToVendorDistance(lat, lng)
        }
    }

    inner class UpdateAcceptedOrderListETAMinuteCommand(val etaMinutePayloads: List<ETAMinutePayload>) :
        ViewCommand<AcceptedView>(
            "updateAcceptedOrderListETAMinute",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: AcceptedView) {
            view.updateAcceptedOrderListETAMinute(etaMinutePayloads)
        }
    }

    inner class UpdateAcceptedOrderListMinuteCommand(val minutePayloads: List<MinutePayload>) :
        ViewCommand<AcceptedView>(
            "updateAcceptedOrderListMinute",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: AcceptedView) {
            view.updateAcceptedOrderListMinute(minutePayloads)
        }
    }

    inner class LogoutCommand :
        ViewCommand<AcceptedView>("logout", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.logout()
        }
    }

    inner class ShowMessageCommand(val message: String) :
        ViewCommand<AcceptedView>("showMessage", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.showMessage(message)
        }
    }

    inner class MethodTypesToMyListFromSocketCommand(val methodTypes: MethodTypesToMyListFromSocket) :
        ViewCommand<AcceptedView>(
            "methodTypesToMyListFromSocket",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: AcceptedView) {
            view.methodTypesToMyListFromSocket(methodTypes)
        }
    }

    inner class ShowSwipeProgressCommand(val show: Boolean) :
        ViewCommand<AcceptedView>("showSwipeProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.showSwipeProgress(show)
        }
    }

    inner class NewAcceptedOrderHasComeCommand :
        ViewCommand<AcceptedView>("newAcceptedOrderHasCome", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.newAcceptedOrderHasCome()
        }
    }

    inner class CheckAndDisableSwitchCommand :
        ViewCommand<AcceptedView>("checkAndDisableSwitch", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.checkAndDisableSwitch()
        }
    }

    inner class EnableSwitchCommand(val enable: Boolean) :
        ViewCommand<AcceptedView>("enableSwitch", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.enableSwitch(enable)
        }
    }

    inner class ShowBadgeCountCommand(val badgeCount: Int) :
        ViewCommand<AcceptedView>("showBadgeCount", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.showBadgeCount(badgeCount)
        }
    }

    inner class ShowEmptyListCommand :
        ViewCommand<AcceptedView>("showEmptyList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.showEmptyList()
        }
    }

    /**
     * The only command using OneExecutionStateStrategy. Its afterApply removes it from the queue
     * after it runs, both on the live call and on replay.
     */
    inner class NavigateToOrderDetailScreenCommand(val orderId: Int) :
        ViewCommand<AcceptedView>(
            "navigateToOrderDetailScreen",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: AcceptedView) {
            view.navigateToOrderDetailScreen(orderId)
        }
    }

    inner class ShowAcceptedOrderListCommand(val acceptedOrderList: List<Order>) :
        ViewCommand<AcceptedView>("showAcceptedOrderList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.showAcceptedOrderList(acceptedOrderList)
        }
    }

    inner class AcceptedOrderFetchSuccessCommand :
        ViewCommand<AcceptedView>("acceptedOrderFetchSuccess", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.acceptedOrderFetchSuccess()
        }
    }

    inner class AcceptedOrderFetchFailureCommand :
        ViewCommand<AcceptedView>("acceptedOrderFetchFailure", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.acceptedOrderFetchFailure()
        }
    }

    inner class AcceptedOrderFetchProgressCommand :
        ViewCommand<AcceptedView>("acceptedOrderFetchProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.acceptedOrderFetchProgress()
        }
    }

    inner class SetApDescriptionCommand(val hasOrders: Boolean, val count: Int) :
        ViewCommand<AcceptedView>("setApDescription", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.setApDescription(hasOrders, count)
        }
    }

    inner class AttachTimerToStartedTextViewCommand(val orders: List<Order>) :
        ViewCommand<AcceptedView>("attachTimerToStartedTextView", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.attachTimerToStartedTextView(orders)
        }
    }

    inner class SetMapsShortDistanceCommand(val shortDistance: Int?, val maxOrder: Int?) :
        ViewCommand<AcceptedView>("setMapsShortDistance", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.setMapsShortDistance(shortDistance, maxOrder)
        }
    }

    /**
     * Skip-strategy commands like this one never enter the queue, so replay does not use their
     * apply. They carry the strategy into beforeApply.
     */
    inner class OrderListExactlyUpToDateCommand(val message: String) :
        ViewCommand<AcceptedView>("orderListExactlyUpToDate", SkipStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.orderListExactlyUpToDate(message)
        }
    }

    inner class BranchIsFarAwayCommand(val courierRadius: Double) :
        ViewCommand<AcceptedView>("branchIsFarAway", SkipStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.branchIsFarAway(courierRadius)
        }
    }

    /**
     * Queued, unlike the commands around it, so a view that attaches later still shows the
     * changing progress.
     */
    inner class ShowChangingProgressCommand :
        ViewCommand<AcceptedView>("showChangingProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.showChangingProgress()
        }
    }

    /**
     * Both order confirmations carry five String fields, and apply passes them by position.
     * Reordering constructor parameters would swap values without a type error.
     */
    inner class CourierWayAcceptedCommand(val invoiceId: String, val branchAddress: String, val branchPhone: String, val clientAddress: String, val totalAmount: String) :
        ViewCommand<AcceptedView>("courierWayAccepted", SkipStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.courierWayAccepted(invoiceId, branchAddress, branchPhone, clientAddress, totalAmount)
        }
    }

    inner class DeliveringOrderAcceptedCommand(val invoiceId: String, val branchAddress: String, val branchPhone: String, val clientAddress: String, val totalAmount: String) :
        ViewCommand<AcceptedView>("deliveringOrderAccepted", SkipStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.deliveringOrderAccepted(invoiceId, branchAddress, branchPhone, clientAddress, totalAmount)
        }
    }

    inner class LocationIssueCommand :
        ViewCommand<AcceptedView>("locationIssue", SkipStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.locationIssue()
        }
    }

    inner class OrderStatusIsCancelledCommand :
        ViewCommand<AcceptedView>("orderStatusIsCancelled", SkipStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.orderStatusIsCancelled()
        }
    }

    inner class ManagerCordsRequestCommand(val orderId: Long, val status: String) :
        ViewCommand<AcceptedView>("managerCordsRequest", SkipStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.managerCordsRequest(orderId, status)
        }
    }

    inner class WrongLocationCommand(val orderId: Long, val status: String, val radius: Double) :
        ViewCommand<AcceptedView>("wrongLocation", SkipStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.wrongLocation(orderId, status, radius)
        }
    }

    inner class OnErrorCommand(val error: Throwable) :
        ViewCommand<AcceptedView>("onError", SkipStrategy::class.java) {
        override fun apply(view: AcceptedView) {
            view.onError(error)
        }
    }
}
