/*
 * Gives the Moxy framework a new ReportView$$State whenever it asks for this presenter's view
 * state.
 */
package uz.express24.express24driver.report

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ReportPresenter$$ViewStateProvider`: ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ReportView$$State`()
    }

}
