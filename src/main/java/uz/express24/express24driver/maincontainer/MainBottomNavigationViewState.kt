/*
 * Moxy view state that sits between the presenter and the real views. Each view call becomes a
 * command object that is queued and then applied to every attached view. Queued commands are kept,
 * so a view that attaches later still receives them. Every command uses AddToEndSingleStrategy, so
 * only the newest command of each kind stays in the queue.
 */
package uz.express24.express24driver.maincontainer

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import uz.express24.data.model.network.balance.CourierBalance

class `MainBottomNavigationView$$State` : MvpViewState<MainBottomNavigationView>(), MainBottomNavigationView {

    /**
     * All five methods follow the same pattern. beforeApply stores the command first, so it is
     * kept for replay even when no view is attached. afterApply then lets the strategy update the
     * queue once every view has received the call.
     */
    override fun changeSwitchStatus(isOnline: Boolean) {
        val command = ChangeSwitchStatusCommand(isOnline)
        viewCommands.beforeApply(command)
        // With no view attached, the method returns here, and the command is already in the queue
        // for later replay.
        if (hasNotView()) return
        for (view in views) {
            view.changeSwitchStatus(isOnline)
        }
        viewCommands.afterApply(command)
    }

    override fun logout() {
        val command = LogoutCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.logout()
        }
        viewCommands.afterApply(command)
    }

    override fun showBalance(balance: CourierBalance) {
        val command = ShowBalanceCommand(balance)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showBalance(balance)
        }
        viewCommands.afterApply(command)
    }

    override fun switchOffDriverStatus() {
        val command = SwitchOffDriverStatusCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.switchOffDriverStatus()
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
     * Each command keeps the call's arguments, so the same call can be replayed on a view that
     * attaches again. The string is the command's tag. AddToEndSingleStrategy removes any earlier
     * queued command of the same class before adding this one: for example, showBalance(a)
     * followed by showBalance(b) leaves only b to replay.
     */
    inner class ChangeSwitchStatusCommand(val isOnline: Boolean) :
        ViewCommand<MainBottomNavigationView>("changeSwitchStatus", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MainBottomNavigationView) {
            view.changeSwitchStatus(isOnline)
        }
    }

    inner class LogoutCommand :
        ViewCommand<MainBottomNavigationView>("logout", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MainBottomNavigationView) {
            view.logout()
        }
    }

    inner class ShowBalanceCommand(val showBalance: CourierBalance) :
        ViewCommand<MainBottomNavigationView>("showBalance", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MainBottomNavigationView) {
            view.showBalance(showBalance)
        }
    }

    inner class SwitchOffDriverStatusCommand :
        ViewCommand<MainBottomNavigationView>("switchOffDriverStatus", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MainBottomNavigationView) {
            view.switchOffDriverStatus()
        }
    }

    /**
     * showError comes from BaseView, but it is queued and replayed the same way as the screen's
     * own calls.
     */
    inner class ShowErrorCommand(val message: String) :
        ViewCommand<MainBottomNavigationView>("showError", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MainBottomNavigationView) {
            view.showError(message)
        }
    }
}
