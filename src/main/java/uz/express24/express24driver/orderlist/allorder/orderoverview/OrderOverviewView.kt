/*
 * Contract for fragments that OrderOverview's accept button finds and notifies through
 * acceptOrderFromOverview.
 */
package uz.express24.express24driver.orderlist.allorder.orderoverview

import uz.express24.domain.models.Order

interface OrderOverviewView {
    fun acceptOrderFromOverview(orderId: Long)
    fun updateRecommendation(acceptedOrder: Order)
    fun onOrderCleared()
    fun autoSwitchOffStatus()
}
