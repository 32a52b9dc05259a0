/*
 * Extends the shared item touch helper so that, while a row is being dragged or swiped,
 * pull-to-refresh is switched off and the row's id is published in a companion field. Both are
 * reset once the gesture stops.
 */
package uz.express24.express24driver.orderlist.allorder

import android.graphics.Canvas

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import uz.express24.express24driver.custom.RecyclerItemTouchHelper

class AllOrderRecyclerTouchHelper(swipeDirs: Int, onSwiped: (RecyclerView.ViewHolder) -> Unit) :
    RecyclerItemTouchHelper(swipeDirs, onSwiped) {

    /**
     * May stay null; then only the pressed id is tracked.
     */
    var swipeRefreshLayout: SwipeRefreshLayout? = null

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        swipeRefreshLayout?.isEnabled = !isCurrentlyActive
        if (isCurrentlyActive) {
            pressedOrderId = viewHolder.itemId.toInt()
        } else {
            pressedOrderId = null
        }
    }

    companion object {
        /**
         * Shared by every instance and readable from anywhere; it is null while no row is held.
         */
        var pressedOrderId: Int? = null
    }
}
