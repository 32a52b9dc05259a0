/*
 * Records each view command in the presenter's queue and then passes it to every attached view, so
 * a view that attaches later still receives it. Both commands use AddToEndSingleStrategy, which
 * keeps only the latest command of each kind.
 */
package uz.express24.express24driver.profile.payme.smsconfirm

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

class `PayMeSmsConfirmView$$State`: MvpViewState<PayMeSmsConfirmView>(), PayMeSmsConfirmView {

    override fun navigateToMainActivity() {
        val command = NavigateToMainActivityCommand()
        viewCommands.beforeApply(command)
        // The command stays queued even with no view attached and is replayed on the next attach.
        // For example, two errors while detached leave only the second message to show.
        if (hasNotView()) return

        views.forEach { it.navigateToMainActivity() }

        viewCommands.afterApply(command)
    }

    inner class NavigateToMainActivityCommand : ViewCommand<PayMeSmsConfirmView>("navigateToMainActivity", AddToEndSingleStrategy::class.java) {

        override fun apply(view: PayMeSmsConfirmView) {
            view.navigateToMainActivity()
        }

    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { it.showError(message) }

        viewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(
        val message: String
    ) : ViewCommand<PayMeSmsConfirmView>("showError", AddToEndSingleStrategy::class.java) {

        override fun apply(view: PayMeSmsConfirmView) {
            view.showError(message)
        }

    }
}
