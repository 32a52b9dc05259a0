/*
 * Gives Moxy the StatisticsView$$State, which records the commands StatisticsPresenter sends to
 * its view and replays them to views that attach later.
 */
package uz.express24.express24driver.profile.statistics

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `StatisticsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `StatisticsView$$State`()
}
