/*
 * Supplies a new TransferView$$State whenever Moxy builds the transfer presenter's view state.
 */
package uz.express24.express24driver.profile.transfer

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TransferPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `TransferView$$State`()
}
