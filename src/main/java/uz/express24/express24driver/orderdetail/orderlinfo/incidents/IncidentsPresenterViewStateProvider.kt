/*
 * Supplies the view state object that records and forwards IncidentsView commands for
 * IncidentsPresenter.
 */
package uz.express24.express24driver.orderdetail.orderlinfo.incidents

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `IncidentsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `IncidentsView$$State`()
    }
}
