package uz.express24.express24driver.profile.monitoring

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy resolves this class by name from the presenter class
open class `MonitoringPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Returns a new state holder on each call, so every presenter keeps its own command queue.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `MonitoringView$$State`()
    }
}
