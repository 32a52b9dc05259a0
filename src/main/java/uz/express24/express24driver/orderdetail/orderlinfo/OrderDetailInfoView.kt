/*
 * Screen contract for showing an order's incidents list together with its current status.
 */
package uz.express24.express24driver.orderdetail.orderlinfo

import uz.express24.data.model.network.incidents.IncidentsResponse
import uz.express24.express24driver.base.BaseView

interface OrderDetailInfoView : BaseView {
    fun showIncidents(
        list: ArrayList<IncidentsResponse>,
        status: String
    )
}
