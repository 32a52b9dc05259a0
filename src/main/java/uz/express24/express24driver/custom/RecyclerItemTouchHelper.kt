/*
 * An ItemTouchHelper callback for swipe-only list rows (drag flags are 0) whose layout holds a
 * foreground view with id cl_item_order_foreground. On each draw it slides that foreground by the
 * swipe offset, raises it with margins and elevation while the finger is down and flattens it when
 * released. Through isUpdatable it tracks whether a row is displaced, calling dragReleased when
 * the foreground is back at x 0. Swiping is refused when blockSwipe is set or the foreground is
 * hidden, and a completed swipe goes to the constructor's onSwiped lambda. The owner must assign
 * itemTouchHelper for the full-width reset to clear pending recovery animations.
 */
package uz.express24.express24driver.custom

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import uz.express24.express24driver.R
import uz.express24.express24driver.extensions.dp
import uz.express24.express24driver.extensions.screenWidth

open class RecyclerItemTouchHelper(
    swipeDirs: Int,
    private val onSwiped: (viewHolder: RecyclerView.ViewHolder) -> Unit,
) : ItemTouchHelper.SimpleCallback(0, swipeDirs) {

    var itemTouchHelper: ItemTouchHelper? = null
    /**
     * False while a row is drawn away from its resting position; true again once it settles or a
     * swipe completes.
     */
    var isUpdatable = true
    var blockSwipe = false
    var dragReleased: (() -> Unit)? = null

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return true
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        foregroundView(viewHolder).translationX = dX
        // Cleared on every frame and restored only when the foreground sits at x 0, so it stays
        // false for any nonzero offset.
        isUpdatable = false
        if (foregroundView(viewHolder).x == 0f) {
            isUpdatable = true
            dragReleased?.invoke()
        }
        val itemView: View = viewHolder.itemView
        if (isCurrentlyActive) {
            // Zero elevation marks a row not yet lifted, so the layout params are replaced only on
            // the first active frame rather than on every frame.
            if (itemView.elevation == 0f) {
                val margin = 4f.dp.toInt()
                itemView.apply {
                    findViewById<ConstraintLayout>(R.id.cl_item_order_foreground).layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                        it.setMargins(margin, margin, margin, margin)
                    }
                    findViewById<ConstraintLayout>(R.id.cl_item_order_foreground).elevation = 10f
                    elevation = 10f
                }
            }
        } else {
            itemView.apply {
                findViewById<ConstraintLayout>(R.id.cl_item_order_foreground).layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                    it.setMargins(0, 0, 0, 0)
                }
                findViewById<ConstraintLayout>(R.id.cl_item_order_foreground).elevation = 0f
                elevation = 0f
            }
        }
        // An offset equal to the screen width in pixels means the row is fully off-screen; pending
        // recovery animations are cleared and the foreground is snapped back to 0.
        if (dX.toInt() == screenWidth()) {
            clearRecoveryAnimations(this.itemTouchHelper)
            foregroundView(viewHolder).translationX = 0f
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        onSwiped.invoke(viewHolder)
        isUpdatable = true
    }

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Returning 0 disables swiping for this holder.
        return if (!blockSwipe && isForegroundViewVisible(viewHolder)) {
            super.getSwipeDirs(recyclerView, viewHolder)
        } else {
            0
        }
    }

    protected fun foregroundView(viewHolder: RecyclerView.ViewHolder): View {
        return viewHolder.itemView.findViewById<View>(R.id.cl_item_order_foreground)
    }

    protected fun isForegroundViewVisible(viewHolder: RecyclerView.ViewHolder): Boolean {
        return viewHolder.itemView.findViewById<ConstraintLayout>(R.id.cl_item_order_foreground).visibility == View.VISIBLE
    }

    /**
     * Reads ItemTouchHelper's private mRecoverAnimations list by reflection and empties it; a null
     * helper does nothing, and any failure is printed and ignored.
     */
    protected fun clearRecoveryAnimations(
        itemTouchHelper: ItemTouchHelper?
    ) {
        // @Dirty Hack
        try {
            itemTouchHelper?.let {
                for (field in it.javaClass.declaredFields) {
                    if (field.type.isAssignableFrom(ArrayList::class.java) && field.name == "mRecoverAnimations") {
                        field.isAccessible = true
                        val list = field.get(it) as ArrayList<*>?
                        list?.clear()
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
