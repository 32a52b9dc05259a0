package uz.express24.express24driver.triphistory

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies the view state that buffers TripHistoryPresenter's commands for its views. Moxy finds
 * this class by name: <presenter class name>$$ViewStateProvider.
 */
class `TripHistoryPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `TripHistoryView$$State`()
}
