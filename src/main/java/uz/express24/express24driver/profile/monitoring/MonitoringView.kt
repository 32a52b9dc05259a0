/*
 * Screen contract the monitoring presenter drives, adding balance history and balance reasons to
 * the error display inherited from BaseView.
 */
package uz.express24.express24driver.profile.monitoring

import uz.express24.data.model.network.monitoring.MonitoringModel
import uz.express24.data.model.network.monitoring.ReasonsModel
import uz.express24.express24driver.base.BaseView

interface MonitoringView : BaseView {

    fun showBalanceHistory(balanceHistory: MonitoringModel)

    fun showBalanceReasons(balanceReasonsModel: List<ReasonsModel>)
}
