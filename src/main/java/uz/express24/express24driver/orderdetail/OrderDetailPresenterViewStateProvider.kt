/*
 * Gives Moxy a new OrderDetailView$$State each time the presenter's view state is requested.
 */
package uz.express24.express24driver.orderdetail

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `OrderDetailPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `OrderDetailView$$State`()
}
