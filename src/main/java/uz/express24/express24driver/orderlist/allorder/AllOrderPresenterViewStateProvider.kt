package uz.express24.express24driver.orderlist.allorder

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by its class name, so the generated name is kept.
class `AllOrderPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        // Returns a new state object on each call, so no view state is shared between presenter
        // instances.
        return `AllOrderView$$State`()
    }
}
