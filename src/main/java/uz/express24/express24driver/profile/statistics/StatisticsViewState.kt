/*
 * Buffers calls to the statistics view so a presenter can make them whether or not a view is
 * attached. Each call wraps its argument in a command and records it in the command queue. It then
 * forwards the call to every attached view and notifies the queue again. With the
 * add-to-end-single strategy, only the latest command of each kind is kept for replay.
 */
package uz.express24.express24driver.profile.statistics

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

import uz.express24.data.model.network.statistics.ResponseStatistics

class `StatisticsView$$State` : MvpViewState<StatisticsView>(), StatisticsView {

    inner class ShowErrorCommand(val message: String)
        : ViewCommand<StatisticsView>("showError", AddToEndSingleStrategy::class.java) {
        override fun apply(view: StatisticsView) = view.showError(message)
    }

    inner class ShowCourierStatisticsCommand(val response: ResponseStatistics)
        : ViewCommand<StatisticsView>("showCourierStatistics", AddToEndSingleStrategy::class.java) {
        override fun apply(view: StatisticsView) = view.showCourierStatistics(response)
    }

    override fun showCourierStatistics(statistics: ResponseStatistics) {
        val viewCommand = ShowCourierStatisticsCommand(statistics)
        viewCommands.beforeApply(viewCommand)

        // With no view attached, the command stays queued and is applied when a view attaches.
        if (hasNotView()) return

        views.forEach { it.showCourierStatistics(statistics) }

        viewCommands.afterApply(viewCommand)
    }

    override fun showError(message: String) {
        val viewCommand = ShowErrorCommand(message)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        views.forEach { it.showError(message) }

        viewCommands.afterApply(viewCommand)
    }
}
