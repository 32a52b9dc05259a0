/*
 * Builds a lookup from status codes to button states, creating fresh state objects on each call.
 */
package uz.express24.express24driver.orderdetail

import uz.express24.express24driver.orderdetail.buttonarrivestate.OnVendorState
import uz.express24.express24driver.orderdetail.buttonarrivestate.OrderDoneState
import uz.express24.express24driver.orderdetail.buttonarrivestate.TakeOrderState

class OrderButtonStatusMapProvider : () -> Map<String, ButtonArriveState> {
    override fun invoke(): Map<String, ButtonArriveState> {
        // F and PN map to separate OrderDoneState instances; an unlisted code gets null from get.
        return mapOf(
            "DP" to OnVendorState(),
            "CW" to TakeOrderState(),
            "F" to OrderDoneState(),
            "PN" to OrderDoneState(),
        )
    }
}
