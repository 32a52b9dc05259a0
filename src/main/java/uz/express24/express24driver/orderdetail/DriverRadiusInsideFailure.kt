/*
 * Error callback that discards the Throwable and just passes the arrive button to
 * changeButtonState.
 */
package uz.express24.express24driver.orderdetail

import uz.express24.express24driver.R
import uz.express24.express24driver.custom.ProgressButton

internal class DriverRadiusInsideFailure(private val fragment: OrderDetailFragment) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // view!! requires the fragment to still have its view.
        fragment.buttonStateMachine.changeButtonState(
            fragment.view!!.findViewById<ProgressButton>(R.id.btn_arrived_to_client)
        )
    }
}
