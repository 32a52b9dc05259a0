/*
 * Sits between the presenter and the attached PayMeAddCardView instances. Each call is wrapped in
 * a command, registered with viewCommands, forwarded to every attached view, and then marked as
 * applied.
 */
package uz.express24.express24driver.profile.payme

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Class which provide ViewState for view
 */
open class `PayMeAddCardView$$State` : MvpViewState<PayMeAddCardView>(), PayMeAddCardView {
    override fun navigateToPayMeSmsConfirmScreen(cardId: Long) {
        val command = NavigateToPayMeSmsConfirmScreenCommand(cardId)
        viewCommands.beforeApply(command)
        // When no view is attached, the command stays queued after beforeApply and afterApply is
        // skipped. Under the one-execution strategy it can then still reach the next view that
        // attaches.
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.navigateToPayMeSmsConfirmScreen(cardId)
        }
        viewCommands.afterApply(command)
    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showError(message)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Both commands use the one-execution strategy, so after delivery they are dropped and are not
     * shown again.
     */
    inner class ShowErrorCommand(@JvmField val message: String) :
        ViewCommand<PayMeAddCardView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PayMeAddCardView) {
            view.showError(message)
        }
    }

    inner class NavigateToPayMeSmsConfirmScreenCommand(@JvmField val cardId: Long) :
        ViewCommand<PayMeAddCardView>("navigateToPayMeSmsConfirmScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PayMeAddCardView) {
            view.navigateToPayMeSmsConfirmScreen(cardId)
        }
    }
}
