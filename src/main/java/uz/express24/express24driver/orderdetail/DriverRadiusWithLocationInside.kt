/*
 * Updates the arrive button, then hands its state identifier to the info fragment on pager page 0,
 * without re-subscribing or showing a dialog.
 */
package uz.express24.express24driver.orderdetail

import uz.express24.express24driver.R
import uz.express24.express24driver.custom.ProgressButton
import uz.express24.express24driver.orderdetail.orderlinfo.FragmentOrderDetailInfo

internal class DriverRadiusWithLocationInside(private val fragment: OrderDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.buttonStateMachine.changeButtonState(
            fragment.view!!.findViewById<ProgressButton>(R.id.btn_arrived_to_client)
        )
        // The cast throws ClassCastException unless page 0 is a FragmentOrderDetailInfo.
        val infoFragment =
            fragment.mViewPagerAdapter.getItem(0) as FragmentOrderDetailInfo
        infoFragment.sendButtonState(fragment.buttonStateMachine.currentState.UNIQUE_IDENTIFIER)
    }
}
