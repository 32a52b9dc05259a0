package uz.express24.express24driver.profile.payme

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Class which provide View state for PayMeAddCard view
 */
open class `PayMeAddCardPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call returns a new state object, so presenters never share queued commands.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `PayMeAddCardView$$State`()
    }
}
