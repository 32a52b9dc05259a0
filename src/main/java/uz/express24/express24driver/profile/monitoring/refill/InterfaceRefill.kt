/*
 * Callbacks that a view implements to receive refill balance history entries and the refill
 * reasons to display.
 */
package uz.express24.express24driver.profile.monitoring.refill

import uz.express24.data.model.network.monitoring.MonitoringModel.ItemsOfHistory
import uz.express24.data.model.network.monitoring.ReasonsModel

interface InterfaceRefill {
    fun showRefillList(refillBalanceHistory: List<ItemsOfHistory>)
    fun showReasonsRefillList(refillReasonsList: List<ReasonsModel>)
}
