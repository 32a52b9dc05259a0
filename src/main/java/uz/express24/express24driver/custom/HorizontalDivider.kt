/*
 * Item decoration that keeps a gap of dividerHeight under each row except the last and paints the
 * divider drawable inside that gap. getItemOffsets and onDraw apply the same rule for which rows
 * get a divider, so the space left and the drawing stay in line. If the drawable cannot be loaded,
 * the height is 0 and nothing is drawn.
 */
package uz.express24.express24driver.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import uz.express24.express24driver.R

/**
 * Draws R.drawable.horizontal_divider under every row except the last one, across the list's
 * padded width.
 */
class HorizontalDivider(context: Context) : RecyclerView.ItemDecoration() {

    private val divider: Drawable? = ContextCompat.getDrawable(context, R.drawable.horizontal_divider)

    /**
     * A drawable reporting no intrinsic height still gets 1 pixel.
     */
    private val dividerHeight: Int
        get() = divider?.intrinsicHeight?.coerceAtLeast(1) ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With 5 items lastPosition is 4, so rows 0 to 3 get the gap; a view with no adapter
        // position gets none.
        val lastPosition = state.itemCount - 1
        if (position != RecyclerView.NO_POSITION && position < lastPosition) {
            outRect.set(0, 0, 0, dividerHeight)
        } else {
            outRect.setEmpty()
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val lastPosition = state.itemCount - 1
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= lastPosition) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // translationY is added so the divider moves with a row while it is animated.
            val top = child.bottom + params.bottomMargin + Math.round(child.translationY)
            drawable.setBounds(left, top, right, top + dividerHeight)
            drawable.draw(canvas)
        }
    }
}
