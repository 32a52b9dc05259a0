/*
 * Supplies Moxy with a new ProfileView$$State holder for ProfilePresenter's view state.
 */
package uz.express24.express24driver.profile

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ProfilePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ProfileView$$State`()
}
