/*
 * Moxy view state for ReportView. Each call wraps its arguments in a ViewCommand, records it with
 * beforeApply, forwards the call to every attached view, then calls afterApply. When no view is
 * attached, the call stops after recording, so the command can be replayed to a view that attaches
 * later. All three commands use AddToEndSingleStrategy, which keeps only the latest command of
 * each kind in the queue.
 */
package uz.express24.express24driver.report

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import uz.express24.domain.models.Report

class `ReportView$$State` : MvpViewState<ReportView>(), ReportView {
    override fun showReportList(report: List<Report>) {
        val command: ViewCommand<ReportView> = ShowReportListCommand(report)
        this.viewCommands.beforeApply(command)
        // With no attached view, the command is kept only in the queue. The return happens before
        // afterApply runs.
        if (this.hasNotView()) {
            return
        }

        // The same forwarding loop appears in each method: every view in the state's collection
        // receives the call directly.
        val it = this.views.iterator()

        while (it.hasNext()) {
            (it.next() as ReportView).showReportList(report)
        }
        this.viewCommands.afterApply(command)
    }

    /**
     * Overriding showReport here means the interface's default, which throws, is never reached
     * through the state. The throw is reached only when a real view lacks its own override.
     */
    override fun showReport(report: Report) {
        val command: ViewCommand<ReportView> = ShowReportCommand(report)
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }

        val it = this.views.iterator()

        while (it.hasNext()) {
            (it.next() as ReportView).showReport(report)
        }
        this.viewCommands.afterApply(command)
    }

    override fun showError(message: String) {
        val command: ViewCommand<ReportView> = ShowErrorCommand(message)
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }

        val it = this.views.iterator()

        while (it.hasNext()) {
            (it.next() as ReportView).showError(message)
        }
        this.viewCommands.afterApply(command)
    }

    /**
     * Holds the list so it can be applied again to a view that attaches after the original call.
     */
    class ShowReportListCommand(val report: List<Report>) : ViewCommand<ReportView>("showReportList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportView) {
            view.showReportList(report)
        }
    }

    class ShowReportCommand(val report: Report) : ViewCommand<ReportView>("showReport", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportView) {
            view.showReport(report)
        }
    }

    /**
     * Stores the text produced by HttpCodeErrorHandler so a view that attaches later still shows
     * the latest error.
     */
    class ShowErrorCommand(val message: String) : ViewCommand<ReportView>("showError", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportView) {
            view.showError(message)
        }
    }
}
