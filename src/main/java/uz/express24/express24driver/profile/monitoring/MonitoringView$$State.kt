/*
 * Sits between the presenter and the activity. Each MonitoringView call wraps its arguments in a
 * command, records it in viewCommands, then forwards it to every attached view. A view that
 * attaches later is brought up to date by replaying the recorded commands, so the presenter never
 * needs to know whether a view is present.
 */
package uz.express24.express24driver.profile.monitoring

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import uz.express24.data.model.network.monitoring.MonitoringModel
import uz.express24.data.model.network.monitoring.ReasonsModel

open class `MonitoringView$$State` : MvpViewState<MonitoringView>(), MonitoringView {

    override fun showError(message: String) {
        ShowErrorCommand(message).apply {
            viewCommands.beforeApply(this)

            // beforeApply records the command before this check, so a call made while no view is
            // attached is kept for replay instead of lost. afterApply runs only once the views
            // have received the command.
            if (hasNotView()) return

            views.forEach {
                it.showError(message)
            }

            viewCommands.afterApply(this)
        }
    }

    override fun showBalanceReasons(balanceReasonsModel: List<ReasonsModel>) {
        ShowBalanceReasonsCommand(balanceReasonsModel).apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach {
                it.showBalanceReasons(balanceReasonsModel)
            }

            viewCommands.afterApply(this)
        }
    }

    override fun showBalanceHistory(balanceHistory: MonitoringModel) {
        ShowBalanceHistoryCommand(balanceHistory).apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach {
                it.showBalanceHistory(balanceHistory)
            }

            viewCommands.afterApply(this)
        }
    }

    /**
     * Under AddToEndSingleStrategy a new command removes any queued command of the same class. For
     * example, a second showBalanceHistory replaces the first, so a replay delivers only the
     * newest history.
     */
    inner class ShowErrorCommand(
        val message: String
    ) : ViewCommand<MonitoringView>("showError", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MonitoringView) {
            view.showError(message)
        }
    }

    inner class ShowBalanceReasonsCommand(
        val balanceReasonsModel: List<ReasonsModel>
    ) : ViewCommand<MonitoringView>(
        "showBalanceReasons",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: MonitoringView) {
            view.showBalanceReasons(balanceReasonsModel)
        }
    }

    inner class ShowBalanceHistoryCommand(
        val balanceHistory: MonitoringModel
    ) : ViewCommand<MonitoringView>(
        "showBalanceHistory",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: MonitoringView) {
            view.showBalanceHistory(balanceHistory)
        }
    }
}
