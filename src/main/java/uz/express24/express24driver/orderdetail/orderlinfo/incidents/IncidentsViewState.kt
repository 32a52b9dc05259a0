/*
 * Implements IncidentsView as a queueing proxy. Each call becomes a command that is first recorded
 * in viewCommands and then forwarded to every attached view.
 */
package uz.express24.express24driver.orderdetail.orderlinfo.incidents

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

class `IncidentsView$$State` : MvpViewState<IncidentsView>(), IncidentsView {

    override fun showMessage(message: String) {
        this.ShowMessageCommand(message).apply {
            viewCommands.beforeApply(this)

            // With no view attached, the command stays recorded but is not applied, and afterApply
            // is skipped.
            if (hasNotView()) {
                return@apply
            }

            for (view in this@`IncidentsView$$State`.views) {
                view.showMessage(message)
            }

            viewCommands.afterApply(this)
        }

    }

    /**
     * AddToEndSingleStrategy keeps only the latest command with this tag in the queue, so a view
     * that attaches later sees just the last message.
     */
    inner class ShowMessageCommand(val message: String) :
        ViewCommand<IncidentsView>("showMessage", AddToEndSingleStrategy::class.java) {
        override fun apply(view: IncidentsView) {
            view.showMessage(message)
        }

    }

    /**
     * Uses the same record, check and forward order as showMessage, for the error text declared by
     * BaseView.
     */
    override fun showError(message: String) {
        this.ShowErrorCommand(message).apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) {
                return@apply
            }

            for (view in this@`IncidentsView$$State`.views) {
                view.showError(message)
            }

            viewCommands.afterApply(this)
        }
    }

    inner class ShowErrorCommand(val message: String) :
        ViewCommand<IncidentsView>("showError", AddToEndSingleStrategy::class.java) {
        override fun apply(view: IncidentsView) {
            view.showError(message)
        }
    }
}
