package uz.express24.express24driver.login

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies the view state that buffers LoginPresenter's commands for its views. Moxy finds this
 * class by name: <presenter class name>$$ViewStateProvider.
 */
class `LoginPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `LoginView$$State`()
}
