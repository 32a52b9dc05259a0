/*
 * Subclasses the stack router overlay behavior so the child with id content_view is measured by a
 * wrap-height measurer, while every other id uses the parent's measurer.
 */
package uz.express24.app.feature.theme.change.behavior

import android.content.Context
import android.util.AttributeSet
import uz.express24.app.common.R
import uz.express24.app.ui.view.stack.behavior.StackRouterOverlayBehavior

class RouterOverlayBehavior(
    context: Context,
    attrs: AttributeSet?
) : StackRouterOverlayBehavior(context, attrs) {

    private val contentMeasurer = ChildWrapHeightMeasurer()

    override fun valueOf(resId: Int): ChildHeightMeasurer =
        when (resId) {
            R.id.content_view -> contentMeasurer
            else -> super.valueOf(resId)
        }
}
