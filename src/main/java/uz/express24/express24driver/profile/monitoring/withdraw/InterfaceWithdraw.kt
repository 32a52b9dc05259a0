/*
 * Callbacks a view implements to receive the history list and the reasons list once they are
 * available.
 */
package uz.express24.express24driver.profile.monitoring.withdraw

import uz.express24.data.model.network.monitoring.MonitoringModel
import uz.express24.data.model.network.monitoring.ReasonsModel

interface InterfaceWithdraw {
    fun showWithdrawList(balanceHistory: List<MonitoringModel.ItemsOfHistory>)
    fun showWithdrawReasonsList(reasonBalanceHistory: List<ReasonsModel>)
}
