/*
 * Moxy view state for OrderDetailInfoView. Each call becomes a command that is recorded in
 * viewCommands and then forwarded to every attached view. A view that attaches later therefore
 * receives the recorded commands.
 */
package uz.express24.express24driver.orderdetail.orderlinfo

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import uz.express24.data.model.network.incidents.IncidentsResponse

class `OrderDetailInfoView$$State` : MvpViewState<OrderDetailInfoView>(), OrderDetailInfoView {
    override fun showIncidents(list: ArrayList<IncidentsResponse>, status: String) {
        val command =
            ShowIncidentsCommand(list, status)
        viewCommands.beforeApply(command)
        // With no view attached, the command stays recorded and is applied when a view attaches.
        if (hasNotView()) return
        views.forEach {
            it.showIncidents(list, status)
        }
        viewCommands.afterApply(command)
    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it.showError(message)
        }
        viewCommands.afterApply(command)
    }

    /**
     * AddToEndSingleStrategy keeps only the latest command of this kind, so a reattached view sees
     * just the last incidents list.
     */
    inner class ShowIncidentsCommand(
        @JvmField val list: ArrayList<IncidentsResponse>,
        @JvmField val status: String
    ) : ViewCommand<OrderDetailInfoView>("showIncidents", AddToEndSingleStrategy::class.java) {
        override fun apply(view: OrderDetailInfoView) {
            view.showIncidents(list, status)
        }
    }

    /**
     * Same strategy, so only the newest error message is replayed.
     */
    inner class ShowErrorCommand(@JvmField val message: String) :
        ViewCommand<OrderDetailInfoView>("showError", AddToEndSingleStrategy::class.java) {
        override fun apply(view: OrderDetailInfoView) {
            view.showError(message)
        }
    }
}
