/*
 * Declares the statistics screen's view contract, where a statistics response uses the
 * add-to-end-single strategy and only the latest one is kept.
 */
package uz.express24.express24driver.profile.statistics

import moxy.viewstate.strategy.alias.AddToEndSingle

import uz.express24.data.model.network.statistics.ResponseStatistics
import uz.express24.express24driver.base.BaseView

interface StatisticsView : BaseView {
    @AddToEndSingle
    fun showCourierStatistics(response: ResponseStatistics)
}
