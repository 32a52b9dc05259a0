/*
 * Declares transfer-screen commands; each uses Moxy's add-to-end-single strategy, so a view that
 * re-attaches receives only the latest call of each command.
 */
package uz.express24.express24driver.profile.transfer

import moxy.viewstate.strategy.alias.AddToEndSingle

import uz.express24.data.model.network.balance.CourierBalance
import uz.express24.data.model.network.transfer.TransferModelWithdraw
import uz.express24.express24driver.base.BaseView

interface TransferView: BaseView {
    @AddToEndSingle
    fun requestWithdraw(requestWithdraw: TransferModelWithdraw)
    @AddToEndSingle
    fun showBalanceInTransfer(showBalance: CourierBalance)
    @AddToEndSingle
    fun showErrorInTransfer(showError:String)
}
