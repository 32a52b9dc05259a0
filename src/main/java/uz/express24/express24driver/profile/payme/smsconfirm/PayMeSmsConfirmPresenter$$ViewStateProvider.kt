/*
 * Supplies the presenter's view state, a new PayMeSmsConfirmView$$State on each call.
 */
package uz.express24.express24driver.profile.payme.smsconfirm

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `PayMeSmsConfirmPresenter$$ViewStateProvider`: ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> =
            `PayMeSmsConfirmView$$State`()
}
