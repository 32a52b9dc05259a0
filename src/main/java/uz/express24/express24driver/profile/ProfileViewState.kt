/*
 * Records each ProfileView call as a command in a queue and forwards it to every attached view, so
 * the screen can be rebuilt from that queue when a view attaches again. Every override follows the
 * same order: build the command, let its strategy update the queue, stop if no view is attached,
 * call each view, then let the strategy react to the delivery. Each inner command class carries
 * the arguments of one call and a tag equal to the method name, which the strategies use to find
 * earlier commands of the same kind.
 */
package uz.express24.express24driver.profile

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import uz.express24.data.model.network.ProfileResponse
import uz.express24.data.model.network.balance.CourierBalance
import uz.express24.data.model.network.payme.PayMeCardResponse

class `ProfileView$$State` : MvpViewState<ProfileView>(), ProfileView {

    override fun showProfile(profileResponse: ProfileResponse) {
        val command = ShowProfileCommand(profileResponse)
        // beforeApply runs before the check for views, so the command is queued even with no view
        // attached; under AddToEndSingleStrategy it replaces any earlier showProfile command.
        viewCommands.beforeApply(command)

        // With no view attached the method returns here, leaving the command queued so it is
        // replayed when a view attaches.
        if (hasNotView()) return

        for (view in views) {
            view.showProfile(profileResponse)
        }

        // afterApply lets the strategy act after delivery; it is skipped when no view was present.
        viewCommands.afterApply(command)
    }

    override fun showPayMeCard(payMeCardResponse: PayMeCardResponse) {
        val command = ShowPayMeCardCommand(payMeCardResponse)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showPayMeCard(payMeCardResponse)
        }

        viewCommands.afterApply(command)
    }

    override fun showPayMeCardIsNotAdded() {
        val command = ShowPayMeCardIsNotAddedCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showPayMeCardIsNotAdded()
        }

        viewCommands.afterApply(command)
    }

    override fun navigateToLoginScreen() {
        val command = NavigateToLoginScreenCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.navigateToLoginScreen()
        }

        // For this OneExecutionStateStrategy command, afterApply removes it from the queue, so the
        // navigation runs once; if no view is attached, it stays queued until a view attaches.
        viewCommands.afterApply(command)
    }

    override fun showBalanceInProfile(balance: CourierBalance) {
        val command = ShowBalanceInProfileCommand(balance)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showBalanceInProfile(balance)
        }

        viewCommands.afterApply(command)
    }

    /**
     * showError comes from BaseView; here it is tagged with AddToEndSingleStrategy, so only the
     * latest message is kept for replay.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showError(message)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowProfileCommand(@JvmField val profileResponse: ProfileResponse)
        : ViewCommand<ProfileView>(
            "showProfile",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: ProfileView) {
            view.showProfile(profileResponse)
        }
    }

    inner class ShowPayMeCardCommand(@JvmField val payMeCardResponse: PayMeCardResponse)
        : ViewCommand<ProfileView>(
            "showPayMeCard",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: ProfileView) {
            view.showPayMeCard(payMeCardResponse)
        }
    }

    inner class ShowPayMeCardIsNotAddedCommand
        : ViewCommand<ProfileView>(
            "showPayMeCardIsNotAdded",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: ProfileView) {
            view.showPayMeCardIsNotAdded()
        }
    }

    inner class NavigateToLoginScreenCommand
        : ViewCommand<ProfileView>(
            "navigateToLoginScreen",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ProfileView) {
            view.navigateToLoginScreen()
        }
    }

    inner class ShowBalanceInProfileCommand(@JvmField val showBalance: CourierBalance)
        : ViewCommand<ProfileView>(
            "showBalanceInProfile",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: ProfileView) {
            view.showBalanceInProfile(showBalance)
        }
    }

    inner class ShowErrorCommand(@JvmField val message: String)
        : ViewCommand<ProfileView>(
            "showError",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: ProfileView) {
            view.showError(message)
        }
    }
}
