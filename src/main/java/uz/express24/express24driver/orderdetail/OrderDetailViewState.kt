/*
 * Records every OrderDetailView call as a Moxy ViewCommand, so views attached now receive it at
 * once and views that attach later receive it on replay. Each override follows the same order. It
 * builds a command that captures the arguments and passes it to viewCommands.beforeApply so the
 * strategy queues it. It returns early when no view is attached, and otherwise calls the method on
 * each attached view and then calls afterApply. Every command uses AddToEndSingleStrategy, so the
 * queue keeps at most one command per command class: the newest one, placed at the end.
 */
package uz.express24.express24driver.orderdetail

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import uz.express24.data.model.network.ResponseOfDeclineReasons
import uz.express24.data.model.network.ResponseOfDeclineStates
import uz.express24.data.model.network.payme.PayMeStateOfOrderDetailTransactionResponse
import uz.express24.domain.models.OrderDetail

/**
 * Presenters talk to this object as their OrderDetailView, while the real fragments sit in views,
 * which may be empty while the screen is detached.
 */
class `OrderDetailView$$State` : MvpViewState<OrderDetailView>(), OrderDetailView {

    /**
     * Each call replaces any earlier ShowOrderDetailCommand in the queue, so a view that
     * reattaches after two calls receives only the latest orderDetail and restoreButton pair.
     */
    override fun showOrderDetail(orderDetail: OrderDetail, restoreButton: Boolean) {
        val command: ViewCommand<OrderDetailView> = ShowOrderDetailCommand(orderDetail, restoreButton)
        // beforeApply must come before the hasNotView check, because that is how a call made while
        // no view is attached still gets queued for replay.
        viewCommands.beforeApply(command)
        // With no view attached, the views loop and afterApply are both skipped, and the command
        // is already queued.
        if (hasNotView()) return
        for (view in views) {
            view.showOrderDetail(orderDetail, restoreButton)
        }
        // afterApply runs after the views have handled the call, which lets the strategy adjust
        // the queue; under AddToEndSingleStrategy the command stays in the queue.
        viewCommands.afterApply(command)
    }

    /**
     * orderDetail is stored as the same object reference that was passed in, so changes made to
     * that object after the call show up when the command is replayed.
     */
    inner class ShowOrderDetailCommand(orderDetail: OrderDetail, restoreButton: Boolean) :
        ViewCommand<OrderDetailView>("showOrderDetail", AddToEndSingleStrategy::class.java) {
        val orderDetail: OrderDetail
        val restoreButton: Boolean
        /**
         * The outer method calls the views directly, so apply is what replays the stored call to a
         * view that attaches later.
         */
        override fun apply(view: OrderDetailView) {
            view.showOrderDetail(orderDetail, restoreButton)
        }

        /**
         * The constructor takes plain parameters rather than properties, so init has to assign
         * them to the declared vals.
         */
        init {
            this.orderDetail = orderDetail
            this.restoreButton = restoreButton
        }
    }

    /**
     * The command has no arguments, so a repeated call only drops the earlier queued entry and
     * appends a new one at the end.
     */
    override fun hideUnnecessaryInformation() {
        val command: ViewCommand<OrderDetailView> = HideUnnecessaryInformationCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.hideUnnecessaryInformation()
        }
        viewCommands.afterApply(command)
    }

    inner class HideUnnecessaryInformationCommand :
        ViewCommand<OrderDetailView>("hideUnnecessaryInformation", AddToEndSingleStrategy::class.java) {
        override fun apply(view: OrderDetailView) {
            view.hideUnnecessaryInformation()
        }
    }

    /**
     * Like every other command here, it stays queued after being applied, so a view that attaches
     * later also receives logout.
     */
    override fun logout() {
        val command: ViewCommand<OrderDetailView> = LogoutCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.logout()
        }
        viewCommands.afterApply(command)
    }

    inner class LogoutCommand :
        ViewCommand<OrderDetailView>("logout", AddToEndSingleStrategy::class.java) {
        override fun apply(view: OrderDetailView) {
            view.logout()
        }
    }

    override fun navigateToDriverCommentScreen() {
        val command: ViewCommand<OrderDetailView> = NavigateToDriverCommentScreenCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.navigateToDriverCommentScreen()
        }
        viewCommands.afterApply(command)
    }

    inner class NavigateToDriverCommentScreenCommand :
        ViewCommand<OrderDetailView>("navigateToDriverCommentScreen", AddToEndSingleStrategy::class.java) {
        override fun apply(view: OrderDetailView) {
            view.navigateToDriverCommentScreen()
        }
    }

    /**
     * show and message share one queue slot. For example, showProgressDialog(true, "Loading")
     * followed by showProgressDialog(false, null) leaves only the second call, so a reattached
     * view gets the dialog hidden rather than shown.
     */
    override fun showProgressDialog(show: Boolean, message: String?) {
        val command: ViewCommand<OrderDetailView> = ShowProgressDialogCommand(show, message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showProgressDialog(show, message)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowProgressDialogCommand(show: Boolean, message: String?) :
        ViewCommand<OrderDetailView>("showProgressDialog", AddToEndSingleStrategy::class.java) {
        val show: Boolean
        val message: String?
        override fun apply(view: OrderDetailView) {
            view.showProgressDialog(show, message)
        }

        init {
            this.show = show
            this.message = message
        }
    }

    /**
     * Success and failure dialogs use separate command classes, so both can sit in the queue at
     * once and replay in the order they were last called.
     */
    override fun showSuccessPaymentDialog(payMeStateOfOrderDetailTransactionResponse: PayMeStateOfOrderDetailTransactionResponse) {
        val command: ViewCommand<OrderDetailView> = ShowSuccessPaymentDialogCommand(payMeStateOfOrderDetailTransactionResponse)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showSuccessPaymentDialog(payMeStateOfOrderDetailTransactionResponse)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowSuccessPaymentDialogCommand(payMeStateOfOrderDetailTransactionResponse: PayMeStateOfOrderDetailTransactionResponse) :
        ViewCommand<OrderDetailView>("showSuccessPaymentDialog", AddToEndSingleStrategy::class.java) {
        val payMeStateOfOrderDetailTransactionResponse: PayMeStateOfOrderDetailTransactionResponse

        override fun apply(view: OrderDetailView) {
            view.showSuccessPaymentDialog(payMeStateOfOrderDetailTransactionResponse)
        }

        init {
            this.payMeStateOfOrderDetailTransactionResponse =
                payMeStateOfOrderDetailTransactionResponse
        }
    }

    /**
     * Here it is an ordinary parameter and property name, not the lambda's implicit parameter.
     */
    override fun showFailurePaymentDialog(it: PayMeStateOfOrderDetailTransactionResponse) {
        val command: ViewCommand<OrderDetailView> = ShowFailurePaymentDialogCommand(it)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showFailurePaymentDialog(it)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowFailurePaymentDialogCommand(it: PayMeStateOfOrderDetailTransactionResponse) :
        ViewCommand<OrderDetailView>("showFailurePaymentDialog", AddToEndSingleStrategy::class.java) {
        val it: PayMeStateOfOrderDetailTransactionResponse

        override fun apply(view: OrderDetailView) {
            view.showFailurePaymentDialog(it)
        }

        init {
            this.it =
                it
        }
    }

    /**
     * There are no arguments, so calling this again only moves its single queued entry to the end.
     */
    override fun updateAcceptedOrderList() {
        val command: ViewCommand<OrderDetailView> = UpdateAcceptedOrderListCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.updateAcceptedOrderList()
        }
        viewCommands.afterApply(command)
    }

    inner class UpdateAcceptedOrderListCommand :
        ViewCommand<OrderDetailView>("updateAcceptedOrderList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: OrderDetailView) {
            view.updateAcceptedOrderList()
        }
    }

    /**
     * A null message is stored and forwarded as null, and a newer warning replaces the older one,
     * so only the latest is replayed.
     */
    override fun showWarningDialog(message: String?) {
        val command: ViewCommand<OrderDetailView> = ShowWarningDialogCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showWarningDialog(message)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowWarningDialogCommand(message: String?) : ViewCommand<OrderDetailView>(
        "showWarningDialog", AddToEndSingleStrategy::class.java
    ) {
        val message: String?

        override fun apply(view: OrderDetailView) {
            view.showWarningDialog(message)
        }

        init {
            this.message = message
        }
    }

    /**
     * closeFragment and closeOrderDetailPage use different command classes, so each keeps its own
     * queued entry.
     */
    override fun closeFragment() {
        val command: ViewCommand<OrderDetailView> = CloseFragmentCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.closeFragment()
        }
        viewCommands.afterApply(command)
    }

    inner class CloseFragmentCommand : ViewCommand<OrderDetailView>(
        "closeFragment", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: OrderDetailView) {
            view.closeFragment()
        }
    }

    /**
     * Because this overrides the interface's empty default, the call is queued and forwarded like
     * the others, and only a view's own override decides what it does.
     */
    override fun checkDriverRadiusWithLocationToFinish(
        driverStatus: String, latitude: Double,
        longitude: Double
    ) {
        val command: ViewCommand<OrderDetailView> =
            CheckDriverRadiusWithLocationToFinishCommand(driverStatus, latitude, longitude)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.checkDriverRadiusWithLocationToFinish(driverStatus, latitude, longitude)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The reasons list and the decline states are kept together in one command, so a replay shows
     * both from the same call.
     */
    override fun showWarningBeforeCancellation(listOfReasons: List<ResponseOfDeclineReasons>, responseOfDeclineStates: ResponseOfDeclineStates) {
        val command: ViewCommand<OrderDetailView> =
            ShowWarningBeforeCancellationCommand(listOfReasons, responseOfDeclineStates)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showWarningBeforeCancellation(listOfReasons, responseOfDeclineStates)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Stores the status and coordinates from call time, and a newer check replaces this one, so
     * replay uses only the latest position.
     */
    inner class CheckDriverRadiusWithLocationToFinishCommand(
        driverStatus: String,
        latitude: Double,
        longitude: Double
    ) : ViewCommand<OrderDetailView>("checkDriverRadiusWithLocationToFinish", AddToEndSingleStrategy::class.java) {
        val driverStatus: String
        val latitude: Double
        val longitude: Double

        override fun apply(view: OrderDetailView) {
            view.checkDriverRadiusWithLocationToFinish(driverStatus, latitude, longitude)
        }

        init {
            this.driverStatus = driverStatus
            this.latitude = latitude
            this.longitude = longitude
        }
    }

    /**
     * Declaring the fields as constructor vals does the same job as the init blocks in the other
     * commands.
     */
    inner class ShowWarningBeforeCancellationCommand(val listOfReasons: List<ResponseOfDeclineReasons>, val responseOfDeclineStates: ResponseOfDeclineStates) :
        ViewCommand<OrderDetailView>("showWarningBeforeCancellation", AddToEndSingleStrategy::class.java) {
        override fun apply(view: OrderDetailView) {
            view.showWarningBeforeCancellation(listOfReasons, responseOfDeclineStates)
        }
    }

    override fun closeOrderDetailPage() {
        val command: ViewCommand<OrderDetailView> = CloseOrderDetailPageCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.closeOrderDetailPage()
        }
        viewCommands.afterApply(command)
    }

    inner class CloseOrderDetailPageCommand : ViewCommand<OrderDetailView>("closeOrderDetailPage", AddToEndSingleStrategy::class.java){
        override fun apply(view: OrderDetailView) {
            view.closeOrderDetailPage()
        }
    }

    /**
     * This state only queues and forwards the given order, and any latency check happens in the
     * view.
     */
    override fun checkCourierLatencyToVendor(orderDetail: OrderDetail){
        val command: ViewCommand<OrderDetailView> = CheckCourierLatencyToVendorCommand(orderDetail)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.checkCourierLatencyToVendor(orderDetail)
        }
        viewCommands.afterApply(command)
    }

    inner class CheckCourierLatencyToVendorCommand(val orderDetail: OrderDetail) : ViewCommand<OrderDetailView>("checkCourierLatencyToVendor",
        AddToEndSingleStrategy::class.java){
        override fun apply(view: OrderDetailView) {
            view.checkCourierLatencyToVendor(orderDetail)
        }
    }

    /**
     * showError comes from BaseView, and overriding it here gives error messages the same
     * queue-and-forward handling as the screen's own methods.
     */
    override fun showError(message: String) {
        val command: ViewCommand<OrderDetailView> = ShowErrorCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showError(message)
        }
        viewCommands.afterApply(command)
    }

    /**
     * message is non-null here, unlike in ShowWarningDialogCommand, so a null value cannot reach
     * this command.
     */
    inner class ShowErrorCommand(val message: String) : ViewCommand<OrderDetailView>("showError",
        AddToEndSingleStrategy::class.java){
        override fun apply(view: OrderDetailView) {
            view.showError(message)
        }
    }

}
