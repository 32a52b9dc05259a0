package uz.express24.express24driver.smsconfirm

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies SmsConfirmPresenter with a new SmsConfirmView$$State each time it is asked.
 */
class `SmsConfirmPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `SmsConfirmView$$State`()
}
