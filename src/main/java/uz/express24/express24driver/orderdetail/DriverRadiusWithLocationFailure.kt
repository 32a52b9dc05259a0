/*
 * Failure handler for the with-location path; the Throwable goes unused and only the arrive button
 * is updated.
 */
package uz.express24.express24driver.orderdetail

import uz.express24.express24driver.R
import uz.express24.express24driver.custom.ProgressButton

internal class DriverRadiusWithLocationFailure(
    private val fragment: OrderDetailFragment
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // Throws if the fragment has no view.
        fragment.buttonStateMachine.changeButtonState(
            fragment.view!!.findViewById<ProgressButton>(
                R.id.btn_arrived_to_client
            )
        )
    }
}
