/*
 * Error callback that ignores its Throwable and only passes the arrive button to the fragment's
 * state machine.
 */
package uz.express24.express24driver.orderdetail

import uz.express24.express24driver.R
import uz.express24.express24driver.custom.ProgressButton

internal class DriverRadiusFailure(private val fragment: OrderDetailFragment) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // Throws if the fragment's view is null.
        fragment.buttonStateMachine.changeButtonState(
            fragment.view!!.findViewById<ProgressButton>(
                R.id.btn_arrived_to_client
            )
        )
    }
}
