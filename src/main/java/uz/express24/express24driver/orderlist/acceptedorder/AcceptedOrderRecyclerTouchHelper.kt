/*
 * Allows accepted-order cards to be swiped to the right, but only for orders whose status is in
 * the allowed list and whose foreground view is visible. Swipe permission is looked up through the
 * adapter's stable IDs, in the helper's own copy of the orders, so addAll must be fed the same
 * list the adapter shows. While a swipe is in progress, pull-to-refresh is disabled.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.android.synthetic.main.item_order.view.*
import uz.express24.domain.models.Order
import uz.express24.express24driver.custom.RecyclerItemTouchHelper
import uz.express24.express24driver.extensions.screenWidth

class AcceptedOrderRecyclerTouchHelper(
    onSwiped: (viewHolder: RecyclerView.ViewHolder) -> Unit
) : RecyclerItemTouchHelper(
    swipeDirs = ItemTouchHelper.RIGHT,
    onSwiped = onSwiped
) {

    /**
     * Set by the owner of the helper. While it is null, onChildDraw leaves refresh alone.
     */
    var swipeRefreshLayout: SwipeRefreshLayout? = null

    // Only orders in these statuses can be swiped
    private val validOrderStatusList = listOf("D", "V", "N", "DP", "FR")
    /**
     * A separate copy of the orders, filled only by addAll. An order missing from it cannot be
     * swiped.
     */
    private val orderList = mutableListOf<Order>()

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // Only the foreground layer moves with the finger, so the layout underneath shows through.
        viewHolder.itemView.cl_item_order_foreground.translationX = dX
        swipeRefreshLayout?.isEnabled = !isCurrentlyActive
        // Once swiped across the whole screen, put the foreground back in place
        if (dX.toInt() == screenWidth()) {
            clearRecoveryAnimations(itemTouchHelper)
            foregroundView(viewHolder).translationX = 0f
        }
    }

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // viewHolder.itemId is the orderId, because the adapter uses stable IDs. If no order
        // matches, order() returns null, and the status check is false.
        val isOrderInValidStatus = order(viewHolder.itemId).isOrderInValidStatus()
        return if (isOrderInValidStatus && isForegroundViewVisible(viewHolder)) {
            // A return value of 0 disables swiping for this card.
            super.getSwipeDirs(recyclerView, viewHolder)
        } else 0
    }

    fun addAll(newOrderList: List<Order>) {
        orderList.clear()
        orderList.addAll(newOrderList)
    }

    /**
     * On a null receiver, null is not in the list, so the result is false.
     */
    private fun Order?.isOrderInValidStatus(): Boolean = this?.orderStatus in validOrderStatusList

    private fun order(orderId: Long) = orderList.find { it.orderId.toLong() == orderId }
}
