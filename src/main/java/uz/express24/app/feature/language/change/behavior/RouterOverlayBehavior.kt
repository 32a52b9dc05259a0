/*
 * Makes the stack overlay measure the child with id content_view by wrapping its height, while
 * every other child id keeps the measurer the parent behavior chooses.
 */
package uz.express24.app.feature.language.change.behavior

import android.content.Context
import android.util.AttributeSet
import uz.express24.app.common.R
import uz.express24.app.ui.view.stack.behavior.StackRouterOverlayBehavior

class RouterOverlayBehavior(
    context: Context,
    attrs: AttributeSet?,
) : StackRouterOverlayBehavior(
    context = context,
    attrs = attrs,
) {

    /**
     * Created once and returned on every content_view lookup.
     */
    private val contentMeasurer = ChildWrapHeightMeasurer()

    override fun valueOf(resId: Int): ChildHeightMeasurer {
        return when (resId) {
            R.id.content_view -> contentMeasurer
            else -> super.valueOf(resId)
        }
    }
}
