package uz.express24.express24driver.orderlist.acceptedorder

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies the view state for [AcceptedPresenter] MVP views.
 */
class `AcceptedPresenter$$ViewStateProvider`() : ViewStateProvider() {
    /**
     * Each call returns a new state instance, so presenters never share one.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `AcceptedView$$State`()
    }
}
