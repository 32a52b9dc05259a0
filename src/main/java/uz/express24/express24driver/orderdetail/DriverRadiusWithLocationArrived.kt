/*
 * Logs an analytics event with the distance, updates the arrive button and sends its state
 * identifier to page 0; unlike the no-location handlers, it does not re-subscribe to order
 * details.
 */
package uz.express24.express24driver.orderdetail

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import uz.express24.express24driver.R
import uz.express24.express24driver.custom.ProgressButton
import uz.express24.express24driver.orderdetail.orderlinfo.FragmentOrderDetailInfo

internal class DriverRadiusWithLocationArrived(
    private val fragment: OrderDetailFragment,
    private val distance: Float
) : () -> Unit {
    override fun invoke() {
        Firebase.analytics.logEvent(
            "click_hold_my_order_detail_status_in_arrived"
        ) {
            // Analytics params here are strings, so a distance of 12.5f is sent as "12.5".
            param("distance", distance.toString())
        }
        fragment.buttonStateMachine.changeButtonState(
            fragment.view!!.findViewById<ProgressButton>(
                R.id.btn_arrived_to_client
            )
        )

        val infoFragment =
            fragment.mViewPagerAdapter.getItem(0) as FragmentOrderDetailInfo
        // The identifier is read after changeButtonState, so it reflects that call.
        infoFragment.sendButtonState(fragment.buttonStateMachine.currentState.UNIQUE_IDENTIFIER)
    }
}
