/*
 * Gives Moxy a new MainBottomNavigationView$$State each time it asks for this presenter's view
 * state.
 */
package uz.express24.express24driver.maincontainer

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MainBottomNavigationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `MainBottomNavigationView$$State`()
    }
}
