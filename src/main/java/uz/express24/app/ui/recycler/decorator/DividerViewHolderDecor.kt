/*
 * Draws a divider line along the bottom edge of an item view, spanning the list's width minus its
 * left and right padding, in a color read once from the theme attribute grayColor03 and then
 * reused.
 */
package uz.express24.app.ui.recycler.decorator

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.surfstudio.android.recycler.decorator.Decorator
import uz.express24.app.ui.R
import uz.express24.app.ui.utils.content.getColorFromAttr

class DividerViewHolderDecor : Decorator.ViewHolderDecor {

    /**
     * Null until the first draw; after that it holds the resolved color, so the theme lookup runs
     * only once per decorator instance.
     */
    private var paintColor: Int? = null

    override fun draw(canvas: Canvas, view: View, recyclerView: RecyclerView, state: RecyclerView.State) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = getPaintColor(view)
        }

        // Adding translationY keeps the line under the view while it is shifted; equal start and
        // stop Y values make the line horizontal.
        canvas.drawLine(
            /* startX = */ recyclerView.paddingLeft.toFloat(),
            /* startY = */ view.bottom + view.translationY,
            /* stopX = */ (recyclerView.width - recyclerView.paddingRight).toFloat(),
            /* stopY = */ view.bottom + view.translationY,
            /* paint = */ paint
        )
    }

    private fun getPaintColor(view: View) =
        paintColor ?: view.context.getColorFromAttr(R.attr.grayColor03).also {
            paintColor = it
        }
}
