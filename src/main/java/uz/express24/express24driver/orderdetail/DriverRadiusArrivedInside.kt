package uz.express24.express24driver.orderdetail

import uz.express24.express24driver.R
import uz.express24.express24driver.custom.ProgressButton
import uz.express24.express24driver.orderdetail.orderlinfo.FragmentOrderDetailInfo

/**
 * Same steps as the outside case but with no warning dialog: it updates the button, re-subscribes
 * with restoreButton false, then notifies page 0.
 */
internal class DriverRadiusArrivedInside(
    private val fragment: OrderDetailFragment,
    private val presenter: OrderDetailPresenter
) : () -> Unit {
    override fun invoke() {
        fragment.buttonStateMachine.changeButtonState(
            fragment.view!!.findViewById<ProgressButton>(R.id.btn_arrived_to_client)
        )
        presenter.subscribeToOrderDetail(
            orderId = fragment.orderId,
            showInHistory = fragment.showInHistory,
            restoreButton = false
        )

        // Must come after changeButtonState so the identifier sent reflects the updated state.
        val infoFragment = fragment.mViewPagerAdapter.getItem(0) as FragmentOrderDetailInfo
        infoFragment.sendButtonState(fragment.buttonStateMachine.currentState.UNIQUE_IDENTIFIER)
    }
}
