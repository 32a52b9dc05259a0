/*
 * Buffers presenter calls for TripHistoryView so that a view attaching later can be brought up to
 * date. Each method wraps its arguments in a command and registers it with viewCommands before
 * touching any view. It returns early when no view is attached; otherwise it calls every attached
 * view and then notifies viewCommands afterwards. The inner command classes carry the arguments,
 * plus the strategy that decides how each call is kept for replay.
 */
package uz.express24.express24driver.triphistory

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import uz.express24.domain.models.Order

class `TripHistoryView$$State` : MvpViewState<TripHistoryView>(), TripHistoryView {
    override fun showOrderList(orderList: List<Order>) {
        val command = ShowOrderListCommand(orderList)
        viewCommands.beforeApply(command)

        // The command is already queued, so returning here only skips the live calls, and the
        // command is replayed when a view attaches.
        if (hasNotView()) return

        for (view in views) {
            view.showOrderList(orderList)
        }
        viewCommands.afterApply(command)
    }

    override fun showDateHeader(strDate: String) {
        val command = ShowDateHeaderCommand(strDate)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showDateHeader(strDate)
        }
        viewCommands.afterApply(command)
    }

    override fun showEmptyTripHistory() {
        val command = ShowEmptyTripHistoryCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showEmptyTripHistory()
        }
        viewCommands.afterApply(command)
    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showError(message)
        }
        viewCommands.afterApply(command)
    }


    /**
     * Uses AddToEndStrategy, matching the annotation on the interface, so every list batch stays
     * queued.
     */
    inner class ShowOrderListCommand(val orderList: List<Order>) :
        ViewCommand<TripHistoryView>("showOrderList", AddToEndStrategy::class.java) {
        override fun apply(view: TripHistoryView) {
            view.showOrderList(orderList)
        }
    }

    /**
     * AddToEndSingleStrategy keeps only the latest header call in the queue and drops earlier
     * ones.
     */
    inner class ShowDateHeaderCommand(val strDate: String) :
        ViewCommand<TripHistoryView>("showDateHeader", AddToEndSingleStrategy::class.java) {
        override fun apply(view: TripHistoryView) {
            view.showDateHeader(strDate)
        }
    }

    inner class ShowEmptyTripHistoryCommand :
        ViewCommand<TripHistoryView>("showEmptyTripHistory", AddToEndSingleStrategy::class.java) {
        override fun apply(view: TripHistoryView) {
            view.showEmptyTripHistory()
        }
    }

    inner class ShowErrorCommand(val message: String) :
            ViewCommand<TripHistoryView>("showError", AddToEndSingleStrategy::class.java) {
        override fun apply(view: TripHistoryView) {
            view.showError(message)
        }
    }

}
