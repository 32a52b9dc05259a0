/*
 * Implements the screen interface by turning every call into a command object, recording it in the
 * shared viewCommands queue and forwarding the same call to each attached view. Each override
 * follows the same order: build the command, let its strategy update the queue in beforeApply,
 * stop if no view is attached, call every view, then run afterApply. A view that attaches later
 * receives the queued commands through each command's apply method, in queue order. Because the
 * queue is shared, separate command classes survive side by side, and the order of the last calls
 * decides their replay order.
 */
package uz.express24.express24driver.orderlist.allorder

import android.location.Location
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import uz.express24.data.model.MethodTypesFromCentrifugo
import uz.express24.domain.models.Order

/**
 * The presenter holds this object in place of a real view, so every call on it is both recorded
 * here and passed on to the views.
 */
class `AllOrderView$$State` :
    MvpViewState<AllOrderView>(), AllOrderView {


    /**
     * showError comes from BaseView, and here it is queued with AddToEndSingleStrategy, so after
     * showError("a") and then showError("b") a newly attached view gets only "b".
     */
    override fun showError(message: String) {
        val command: ShowErrorCommand =
            ShowErrorCommand(message)
        // Queuing happens before the view check so that a call made while no screen is attached is
        // still replayed when one attaches.
        viewCommands.beforeApply(command)
        // Returning early also skips afterApply, which keeps a one-execution command pending until
        // a view can run it.
        if (hasNotView()) {
            return
        }
        // Every attached view gets the same arguments, in the iteration order of the views
        // collection.
        for (view in views) {
            view.showError(message)
        }
        // afterApply runs only after the views have the call, so a one-execution strategy removes
        // the command only once it has been delivered.
        viewCommands.afterApply(command)
    }

    /**
     * The constructor keeps the arguments of one call so that apply can repeat that exact call on
     * a view that attaches later.
     */
    inner class ShowErrorCommand(val message: String) :
        ViewCommand<AllOrderView>(
            "showError",
            AddToEndSingleStrategy::class.java
        ) {

        /**
         * Used only for replay, and the live path above calls the view directly.
         */
        override fun apply(view: AllOrderView) {
            view.showError(message)
        }
    }

    /**
     * It has no arguments, so replacing an earlier command of the same class leaves at most one
     * pending update dialog.
     */
    override fun showDialogToUpdate() {
        val command: ShowDialogToUpdateCommand =
            ShowDialogToUpdateCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showDialogToUpdate()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowDialogToUpdateCommand :
        ViewCommand<AllOrderView>(
            "showDialogToUpdate",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: AllOrderView) {
            view.showDialogToUpdate()
        }
    }

    override fun showWarningDialog() {
        val command: ShowWarningDialogCommand =
            ShowWarningDialogCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showWarningDialog()
        }
        viewCommands.afterApply(command)
    }

    /**
     * A class of its own, so a pending warning dialog and a pending update dialog can both be
     * replayed, in the order of their latest calls.
     */
    inner class ShowWarningDialogCommand :
        ViewCommand<AllOrderView>(
            "showWarningDialog",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: AllOrderView) {
            view.showWarningDialog()
        }
    }

    override fun onOrderAccepted(orderId: Int) {
        val command: OnOrderAcceptedCommand =
            OnOrderAcceptedCommand(
                orderId
            )
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onOrderAccepted(orderId)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Only the latest id is kept, so onOrderAccepted(3) followed by onOrderAccepted(8) replays
     * just 8.
     */
    inner class OnOrderAcceptedCommand(
        val orderId: Int
    ) :
        ViewCommand<AllOrderView>(
            "onOrderAccepted",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: AllOrderView) {
            view.onOrderAccepted(orderId)
        }
    }

    /**
     * Calling isSwipeEnabled(true) and then isSwipeEnabled(false) leaves only false for replay, so
     * a recreated screen comes back with swipe off.
     */
    override fun isSwipeEnabled(isEnabled: Boolean) {
        val command: IsSwipeEnabledCommand =
            IsSwipeEnabledCommand(
                isEnabled
            )
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.isSwipeEnabled(isEnabled)
        }
        viewCommands.afterApply(command)
    }

    inner class IsSwipeEnabledCommand(val isEnabled: Boolean) :
        ViewCommand<AllOrderView>(
            "isSwipeEnabled",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: AllOrderView) {
            view.isSwipeEnabled(isEnabled)
        }
    }

    /**
     * A log write is kept only until it reaches a view once, so the same text is not written again
     * when a view attaches later.
     */
    override fun writeLogToExtStorage(text: String?) {
        val command: WriteLogToExtStorageCommand =
            WriteLogToExtStorageCommand(
                text
            )
        // The command's class decides what the strategy replaces, and the tag passed in its
        // constructor is its name.
        viewCommands.beforeApply(command)

        // For this one-execution command, an early return leaves every write pending, so three
        // writes made while no view is attached are replayed as three calls in order.
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.writeLogToExtStorage(text)
        }
        // Here afterApply drops the command after delivery, so a view that attaches later does not
        // write the same text again.
        viewCommands.afterApply(command)
    }

    inner class WriteLogToExtStorageCommand(val text: String?) :
        ViewCommand<AllOrderView>(
            "writeLogToExtStorage",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(view: AllOrderView) {
            view.writeLogToExtStorage(text)
        }
    }


    override fun requestUpdateOrderDetailStatus(orderId: Long) {
        val command: RequestUpdateOrderDetailStatusCommand =
            RequestUpdateOrderDetailStatusCommand(
                orderId
            )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.requestUpdateOrderDetailStatus(orderId)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Holds a Long id, while the list item commands in this class use Int ids.
     */
    inner class RequestUpdateOrderDetailStatusCommand(val orderId: Long) :
        ViewCommand<AllOrderView>(
            "requestUpdateOrderDetailStatus",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: AllOrderView) {
            view.requestUpdateOrderDetailStatus(orderId)
        }
    }

    /**
     * This command and OnDriverIsNearToVendorCommand are different classes and do not replace each
     * other. After near(10), out and near(12), the queue holds out followed by near(12), because
     * the new near command is added after out.
     */
    override fun onDriverIsOutVendorRadius() {
        val command: OnDriverIsOutVendorRadiusCommand =
            OnDriverIsOutVendorRadiusCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onDriverIsOutVendorRadius()
        }
        viewCommands.afterApply(command)
    }

    inner class OnDriverIsOutVendorRadiusCommand :
        ViewCommand<AllOrderView>(
            "onDriverIsOutVendorRadius",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: AllOrderView) {
            view.onDriverIsOutVendorRadius()
        }
    }

    override fun onDriverIsNearToVendor(orderId: Long) {
        val command: OnDriverIsNearToVendorCommand =
            OnDriverIsNearToVendorCommand(
                orderId
            )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onDriverIsNearToVendor(orderId)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Replaces only an earlier near-vendor command, so only the most recent vendor id survives for
     * replay.
     */
    inner class OnDriverIsNearToVendorCommand(val orderId: Long) :
        ViewCommand<AllOrderView>(
            "onDriverIsNearToVendor",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: AllOrderView) {
            view.onDriverIsNearToVendor(orderId)
        }
    }

    /**
     * Separate from IsSwipeEnabledCommand, so a pending lock and a pending isSwipeEnabled value
     * are both replayed, in the order of their latest calls.
     */
    override fun lockSwipeInOrderList() {
        val command: LockSwipeInOrderListCommand =
            LockSwipeInOrderListCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.lockSwipeInOrderList()
        }
        viewCommands.afterApply(command)
    }

    inner class LockSwipeInOrderListCommand :
        ViewCommand<AllOrderView>(
            "lockSwipeInOrderList",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: AllOrderView) {
            view.lockSwipeInOrderList()
        }
    }

    /**
     * Different from RestoreItemToDefaultStateCommand, so each keeps its own latest id, and a
     * later call to one does not clear the other.
     */
    override fun moveOrderListToDefaultState(orderId: Int) {
        val command: MoveOrderListToDefaultStateCommand =
            MoveOrderListToDefaultStateCommand(
                orderId
            )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.moveOrderListToDefaultState(orderId)
        }
        viewCommands.afterApply(command)
    }

    inner class MoveOrderListToDefaultStateCommand(val orderId: Int) :
        ViewCommand<AllOrderView>(
            "moveOrderListToDefaultState",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: AllOrderView) {
            view.moveOrderListToDefaultState(orderId)
        }
    }

    /**
     * With no arguments, repeated requests collapse into one queued command.
     */
    override fun requestUpdateAcceptedOrderList() {
        val command: RequestUpdateAcceptedOrderListCommand =
            RequestUpdateAcceptedOrderListCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.requestUpdateAcceptedOrderList()
        }
        viewCommands.afterApply(command)
    }

    inner class RequestUpdateAcceptedOrderListCommand :
        ViewCommand<AllOrderView>(
            "requestUpdateAcceptedOrderList",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: AllOrderView) {
            view.requestUpdateAcceptedOrderList()
        }
    }

    /**
     * logout is kept only until it reaches a view once, so a view that attaches later does not
     * log out again.
     */
    override fun logout() {
        val command: LogoutCommand =
            LogoutCommand()
        viewCommands.beforeApply(command)

        // With no view attached, logout stays queued and runs once on the next view that attaches.
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.logout()
        }
        viewCommands.afterApply(command)
    }

    inner class LogoutCommand :
        ViewCommand<AllOrderView>(
            "logout",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(view: AllOrderView) {
            view.logout()
        }
    }

    /**
     * The count is taken as given with no range check, and after newOrder(2) and then newOrder(5)
     * only 5 is replayed.
     */
    override fun newOrder(orderCount: Int) {
        val command: NewOrderCommand =
            NewOrderCommand(
                orderCount
            )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.newOrder(orderCount)
        }
        viewCommands.afterApply(command)
    }

    inner class NewOrderCommand(
        val orderCount: Int
    ) :
        ViewCommand<AllOrderView>(
            "newOrder",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: AllOrderView) {
            view.newOrder(orderCount)
        }
    }

    override fun showTextThatOrderListIsNotEmpty() {
        val command: ShowTextThatOrderListIsNotEmptyCommand =
            ShowTextThatOrderListIsNotEmptyCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showTextThatOrderListIsNotEmpty()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowTextThatOrderListIsNotEmptyCommand :
        ViewCommand<AllOrderView>(
            "showTextThatOrderListIsNotEmpty",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: AllOrderView) {
            view.showTextThatOrderListIsNotEmpty()
        }
    }

    /**
     * Replacement goes by command class and not by order, so updating order A and then order B
     * leaves only B for replay, and A's update is not repeated on a new view.
     */
    override fun updateOrderFromSocket(order: Order?) {
        val command: UpdateOrderFromSocketCommand =
            UpdateOrderFromSocketCommand(
                order
            )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.updateOrderFromSocket(order)
        }
        viewCommands.afterApply(command)
    }

    inner class UpdateOrderFromSocketCommand(
        val order: Order?
    ) :
        ViewCommand<AllOrderView>(
            "updateOrderFromSocket",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: AllOrderView) {
            view.updateOrderFromSocket(order)
        }
    }

    /**
     * A null methodType is stored and passed to the views unchanged, with no filtering here.
     */
    override fun removeOrderFromSocket(methodType: MethodTypesFromCentrifugo?) {
        val command: RemoveOrderFromSocketCommand =
            RemoveOrderFromSocketCommand(
                methodType
            )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.removeOrderFromSocket(methodType)
        }
        viewCommands.afterApply(command)
    }

    inner class RemoveOrderFromSocketCommand(
        val methodType: MethodTypesFromCentrifugo?
    ) :
        ViewCommand<AllOrderView>(
            "removeOrderFromSocket",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: AllOrderView) {
            view.removeOrderFromSocket(methodType)
        }
    }

    /**
     * Either argument may be null, and both are forwarded unchanged, together in one command.
     */
    override fun addToListFromSocket(
        ordersFromSocket: Order?,
        driverLocation: Location?
    ) {
        val addToListFromSocketCommand: AddToListFromSocketCommand =
            AddToListFromSocketCommand(
                ordersFromSocket,
                driverLocation
            )
        viewCommands.beforeApply(addToListFromSocketCommand)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.addToListFromSocket(
                ordersFromSocket,
                driverLocation
            )
        }
        viewCommands.afterApply(addToListFromSocketCommand)
    }

    /**
     * Both values live in one command, so a later socket order replaces the earlier order and its
     * location together.
     */
    inner class AddToListFromSocketCommand(
        val ordersFromSocket: Order?,
        val driverLocation: Location?
    ) :
        ViewCommand<AllOrderView>(
            "addToListFromSocket",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: AllOrderView) {
            view.addToListFromSocket(ordersFromSocket, driverLocation)
        }
    }

    /**
     * Separate from ShowOrderListCommand, so a full show and a later update can both be pending,
     * and they replay in the order of their latest calls.
     */
    override fun updateList(orderList: List<Order>?) {
        val orderListCommand: UpdateListCommand =
            UpdateListCommand(
                orderList
            )
        viewCommands.beforeApply(orderListCommand)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.updateList(orderList)
        }
        viewCommands.afterApply(orderListCommand)
    }

    inner class UpdateListCommand(val orderList: List<Order>?) :
        ViewCommand<AllOrderView>(
            "updateList",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: AllOrderView) {
            view.updateList(orderList)
        }
    }

    /**
     * Only the most recent id is replayed, so restoring item 4 and then item 9 leaves a new view
     * with only the restore of 9.
     */
    override fun restoreItemToDefaultState(orderId: Int) {
        val restoreListCommand: RestoreItemToDefaultStateCommand =
            RestoreItemToDefaultStateCommand(
                orderId
            )
        viewCommands.beforeApply(restoreListCommand)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.restoreItemToDefaultState(orderId)
        }
        viewCommands.afterApply(restoreListCommand)
    }

    inner class RestoreItemToDefaultStateCommand(val orderId: Int) :
        ViewCommand<AllOrderView>(
            "restoreItemToDefaultState",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: AllOrderView) {
            view.restoreItemToDefaultState(orderId)
        }
    }

    /**
     * Not cleared by showOrderList and does not clear it either. After showOrderList(list) and
     * then showEmptyList(), a new view gets both in that order, so the empty state is applied
     * last.
     */
    override fun showEmptyList() {
        val showEmptyListCommand: ShowEmptyListCommand =
            ShowEmptyListCommand()
        viewCommands.beforeApply(showEmptyListCommand)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showEmptyList()
        }
        viewCommands.afterApply(showEmptyListCommand)
    }

    inner class ShowEmptyListCommand :
        ViewCommand<AllOrderView>(
            "showEmptyList",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: AllOrderView) {
            view.showEmptyList()
        }
    }

    /**
     * A null list is stored and forwarded as it is, and replay passes the list reference that this
     * command holds.
     */
    override fun showOrderList(orderList: List<Order>?) {
        val showOrderListCommand: ShowOrderListCommand =
            ShowOrderListCommand(
                orderList
            )
        viewCommands.beforeApply(showOrderListCommand)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showOrderList(orderList)
        }
        viewCommands.afterApply(showOrderListCommand)
    }

    inner class ShowOrderListCommand(
        val orderList: List<Order>?
    ) :
        ViewCommand<AllOrderView>(
            "showOrderList",
            AddToEndSingleStrategy::class.java
        ) {

        /**
         * Runs when a view attaches after the call, so the view receives the list from the latest
         * showOrderList call.
         */
        override fun apply(view: AllOrderView) {
            view.showOrderList(orderList)
        }
    }
}
