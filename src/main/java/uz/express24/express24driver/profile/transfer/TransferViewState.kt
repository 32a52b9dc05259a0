/*
 * Moxy view state for TransferView: each override wraps its argument in a tagged command, records
 * it in the command queue, then forwards the call to every attached view. Because recording
 * happens before the attachment check, calls made while no view is attached are kept and replayed
 * later through the command's apply. The add-to-end-single strategy on every command drops an
 * earlier queued command with the same tag, so the queue holds at most one of each kind.
 */
package uz.express24.express24driver.profile.transfer

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

import uz.express24.data.model.network.balance.CourierBalance
import uz.express24.data.model.network.transfer.TransferModelWithdraw

class `TransferView$$State` : MvpViewState<TransferView>(),TransferView {
    override fun requestWithdraw(withdraw: TransferModelWithdraw) {
        val command = RequestWithdrawCommand(withdraw)
        viewCommands.beforeApply(command)

        // Returning here leaves the command queued so it reaches a view when one attaches.
        if (hasNotView()) return

        views.forEach { it.requestWithdraw(withdraw) }

        // Lets the strategy act after delivery; reached only when at least one view received the
        // call.
        viewCommands.afterApply(command)
    }

    inner class RequestWithdrawCommand(val requestWithdraw: TransferModelWithdraw): ViewCommand<TransferView>("requestWithdraw",AddToEndSingleStrategy::class.java) {
        override fun apply(view: TransferView) {
            view.requestWithdraw(requestWithdraw)
        }

    }

    override fun showBalanceInTransfer(balance: CourierBalance) {
        val command = ShowBalanceInTransferCommand(balance)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showBalanceInTransfer(balance) }

        viewCommands.afterApply(command)
    }

    inner class ShowBalanceInTransferCommand(val showBalance: CourierBalance): ViewCommand<TransferView>("showBalanceInTransfer",AddToEndSingleStrategy::class.java) {
        override fun apply(view: TransferView) {
            view.showBalanceInTransfer(showBalance)
        }
    }

    override fun showErrorInTransfer(showError: String) {
        val command = ShowErrorInTransferCommand(showError)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showErrorInTransfer(showError) }

        viewCommands.afterApply(command)
    }
    inner class ShowErrorInTransferCommand(val showError: String): ViewCommand<TransferView>("showErrorInTransfer",AddToEndSingleStrategy::class.java) {
        override fun apply(view: TransferView) {
            view.showErrorInTransfer(showError)
        }
    }

    /**
     * Forwards the showError command that TransferView inherits from BaseView, queued the same way
     * as the transfer commands.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showError(message) }

        viewCommands.afterApply(command)
    }
    inner class ShowErrorCommand(val message: String): ViewCommand<TransferView>("showError",AddToEndSingleStrategy::class.java) {
        override fun apply(view: TransferView) {
            view.showError(message)
        }
    }

}
