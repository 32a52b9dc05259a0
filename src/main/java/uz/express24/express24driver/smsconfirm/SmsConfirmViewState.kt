/*
 * Moxy view state that stands between SmsConfirmPresenter and its attached SmsConfirmView. Each
 * call wraps its arguments in a command and records it through beforeApply before checking for
 * views. If no view is attached, the call returns, and the command stays queued for replay when a
 * view attaches. Otherwise, it is forwarded to every attached view and then afterApply runs. All
 * commands use AddToEndSingleStrategy, so only the latest command of each kind is kept, at the end
 * of the queue.
 */
package uz.express24.express24driver.smsconfirm

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

class `SmsConfirmView$$State` : MvpViewState<SmsConfirmView>(), SmsConfirmView {

    override fun setSmsCode(smsCode: Int) {
        val command = SetSmsCodeCommand(smsCode)

        // Recorded first so the command survives even when no view is attached.
        viewCommands.beforeApply(command)

        // Without a view, the call stops here, and the queued command is applied when a view
        // attaches.
        if (hasNotView()) return

        views.forEach {
            it.setSmsCode(smsCode)
        }

        // Lets the strategy update the queue after the command has reached all views.
        viewCommands.afterApply(command)
    }

    override fun enableLoginBtn(enable: Boolean) {
        val command = EnableLoginBtnCommand(enable)

        viewCommands.beforeApply(command)

        // The button state stays queued, so a recreated activity receives the last enable or
        // disable.
        if (hasNotView()) return

        views.forEach {
            it.enableLoginBtn(enable)
        }

        viewCommands.afterApply(command)
    }

    override fun navigateToOrderListScreen() {
        val command = NavigateToOrderListScreenCommand()

        viewCommands.beforeApply(command)

        // Navigation also stays queued. A view attaching later still receives it and opens the
        // main screen.
        if (hasNotView()) return

        views.forEach {
            it.navigateToOrderListScreen()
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
     * Replays the last error message to a view that attaches later.
     */
    inner class ShowErrorCommand(val message: String) : ViewCommand<SmsConfirmView>("showError", AddToEndSingleStrategy::class.java){
        override fun apply(view: SmsConfirmView) {
            view.showError(message)
        }

    }

    /**
     * Carries the code so a reattached view can refill the field.
     */
    inner class SetSmsCodeCommand(val smsCode: Int) : ViewCommand<SmsConfirmView>("setSmsCode", AddToEndSingleStrategy::class.java){
        override fun apply(view: SmsConfirmView) {
            view.setSmsCode(smsCode)
        }

    }

    inner class EnableLoginBtnCommand(val enable: Boolean) : ViewCommand<SmsConfirmView>("enableLoginBtn", AddToEndSingleStrategy::class.java){
        override fun apply(view: SmsConfirmView) {
            view.enableLoginBtn(enable)
        }

    }

    inner class NavigateToOrderListScreenCommand : ViewCommand<SmsConfirmView>("navigateToOrderListScreen", AddToEndSingleStrategy::class.java){
        override fun apply(view: SmsConfirmView) {
            view.navigateToOrderListScreen()
        }

    }
}
