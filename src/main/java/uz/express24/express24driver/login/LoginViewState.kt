/*
 * Moxy view-state proxy that the presenter talks to instead of the activity. Each LoginView call
 * is wrapped in a command that stores its arguments. The command is recorded in viewCommands
 * through beforeApply, forwarded to every attached view, and then passed to afterApply. Because
 * every command uses AddToEndSingleStrategy, only the latest command of each kind is kept. A view
 * that attaches later, for example after rotation, gets that latest state replayed.
 */
package uz.express24.express24driver.login

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

open class `LoginView$$State`: MvpViewState<LoginView>(), LoginView {

    /**
     * Holds the message so it can be replayed to a view that attaches after the original call.
     */
    inner class ShowErrorCommand(val message: String):
            ViewCommand<LoginView>("showError", AddToEndSingleStrategy::class.java) {

        override fun apply(view: LoginView) {
            view.showError(message)
        }
    }

    inner class ShowDialogToUpdateCommand: ViewCommand<LoginView>("showDialogToUpdate", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.showDialogToUpdate()
        }
    }

    inner class ShowWarningDialogCommand: ViewCommand<LoginView>("showWarningDialog", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.showWarningDialog()
        }
    }

    inner class NavigateToOrderListScreenCommand: ViewCommand<LoginView>("navigateToOrderListScreen", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.navigateToOrderListScreen()
        }
    }

    /**
     * Captures the phone number and code, so a replay navigates with the same values the presenter
     * sent.
     */
    inner class NavigateToSmsConfirmScreenCommand(val fullPhoneNumber: String, val smsCode: Int): ViewCommand<LoginView>("navigateToSmsConfirmScreen", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.navigateToSmsConfirmScreen(fullPhoneNumber, smsCode)
        }
    }

    inner class EnableLoginButtonCommand(val enable: Boolean): ViewCommand<LoginView>("enableLoginButton", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.enableLoginButton(enable)
        }
    }

    inner class LoginSuccessCommand: ViewCommand<LoginView>("loginSuccess", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.loginSuccess()
        }
    }

    override fun loginSuccess() {
        val command = LoginSuccessCommand()
        viewCommands.beforeApply(command)
        // With no view attached the method stops after recording, so the command only reaches a
        // view later through replay, and afterApply is not run for it.
        if (hasNotView()) return
        for (view in views) {
            view.loginSuccess()
        }
        // The strategy's post-delivery step runs only after every attached view has received the
        // call.
        viewCommands.afterApply(command)
    }

    /**
     * For example, enableLoginButton(false) followed by enableLoginButton(true) leaves only the
     * true command stored, so a reattached view gets an enabled button.
     */
    override fun enableLoginButton(enable: Boolean) {
        val command = EnableLoginButtonCommand(enable)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.enableLoginButton(enable)
        }
        viewCommands.afterApply(command)
    }

    override fun navigateToSmsConfirmScreen(fullPhoneNumber: String, smsCode: Int) {
        val command = NavigateToSmsConfirmScreenCommand(fullPhoneNumber, smsCode)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.navigateToSmsConfirmScreen(fullPhoneNumber, smsCode)
        }
        viewCommands.afterApply(command)
    }

    override fun navigateToOrderListScreen() {
        val command = NavigateToOrderListScreenCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.navigateToOrderListScreen()
        }
        viewCommands.afterApply(command)
    }

    override fun showWarningDialog() {
        val command = ShowWarningDialogCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showWarningDialog()
        }
        viewCommands.afterApply(command)
    }

    override fun showDialogToUpdate() {
        val command = ShowDialogToUpdateCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showDialogToUpdate()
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

}
