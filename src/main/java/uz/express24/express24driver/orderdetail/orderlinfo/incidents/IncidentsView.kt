/*
 * View contract for the incidents screen, adding a plain text message call.
 */
package uz.express24.express24driver.orderdetail.orderlinfo.incidents

import uz.express24.express24driver.base.BaseView

interface IncidentsView : BaseView {

    fun showMessage(message: String)
}
