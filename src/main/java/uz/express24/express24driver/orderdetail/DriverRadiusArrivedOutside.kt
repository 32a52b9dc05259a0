/*
 * Shows one of two warning strings, chosen from the cached order's arrival and delivery ETAs, then
 * tells the pager's first page the button's state identifier.
 */
package uz.express24.express24driver.orderdetail

import uz.express24.express24driver.R
import uz.express24.express24driver.custom.ProgressButton
import uz.express24.express24driver.orderdetail.orderlinfo.FragmentOrderDetailInfo

/**
 * No-argument handler for the arrived action. It updates the button, re-subscribes to order
 * details with restoreButton false, then shows a distance warning.
 */
internal class DriverRadiusArrivedOutside(
    private val fragment: OrderDetailFragment,
    private val presenter: OrderDetailPresenter
) : () -> Unit {
    override fun invoke() {
        // Needs an attached view: view!! throws if the fragment's view is null.
        fragment.buttonStateMachine.changeButtonState(
            fragment.view!!.findViewById<ProgressButton>(
                R.id.btn_arrived_to_client
            )
        )
        presenter.subscribeToOrderDetail(
            orderId = fragment.orderId,
            showInHistory = fragment.showInHistory,
            restoreButton = false
        )

        // A null orderDetail makes both checks null, which never equals Int.MAX_VALUE, so the
        // bonus text is chosen.
        val text = if ((fragment.orderDetail?.arrival_ETA == Int.MAX_VALUE) || (fragment.orderDetail?.delivery_ETA == Int.MAX_VALUE)) {
            fragment.getString(R.string.changed_status_not_in_radius)
        } else {
            fragment.getString(R.string.changed_status_not_in_radius_and_bonus_wont_be_credited)
        }
        fragment.showDialogWarningWithDistance(text)

        // Page 0 must be a FragmentOrderDetailInfo, or the cast throws ClassCastException.
        val infoFragment =
            fragment.mViewPagerAdapter.getItem(0) as FragmentOrderDetailInfo
        infoFragment.sendButtonState(fragment.buttonStateMachine.currentState.UNIQUE_IDENTIFIER)
    }
}
