/*
 * A bottom-sheet behavior for a StackRouterView that starts hidden and chooses how tall the sheet
 * is from the id of the router's first child. On each measure pass, onMeasureChild asks valueOf
 * for a ChildHeightMeasurer, stores it and hands measurement to it. onLayoutChild reuses that
 * stored measurer, passing the latest slide offset captured by the sheet callback. Subclasses map
 * view ids to measurers by overriding valueOf, and the default maps every id to
 * NoneHeightMeasurer.
 */
package uz.express24.app.ui.view.stack.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.annotation.IntRange
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.get
import com.arkivanov.decompose.extensions.android.stack.StackRouterView
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import uz.express24.app.ui.behavior.BottomSheetBehavior

open class StackRouterOverlayBehavior(
    context: Context,
    attrs: AttributeSet?
) : BottomSheetBehavior<StackRouterView>(context, attrs) {

    /**
     * Replaced on every measure pass and read in the next layout pass. Until the first measure it
     * is NoneHeightMeasurer, whose layout hook does nothing.
     */
    private var measurer: ChildHeightMeasurer = NoneHeightMeasurer
    /**
     * Last offset reported by onSlide. It starts at 0, so ChildWrapHeightMeasurer does not force
     * half-expansion before any slide has happened.
     */
    private var slideOffset = 0f

    /**
     * The sheet starts hidden with no peek height, and collapsed is skipped as a resting state.
     */
    init {
        halfExpandedRatio = DEFAULT_HALF_EXPANDED_RATIO
        peekHeight = 0
        skipCollapsed = true
        state = STATE_HIDDEN

        addBottomSheetCallback(object : BottomSheetCallback() {

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                this@StackRouterOverlayBehavior.slideOffset = slideOffset
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) = Unit
        })
    }

    /**
     * Initialised once from the current isExpanded and isDraggable. Afterwards the getter returns
     * only the stored field, so changing those two properties directly is not reflected here.
     */
    var isEnabled: Boolean = isExpanded && isDraggable
        set(value) {
            field = value
            isExpanded = value
            isDraggable = value
        }

    override fun onLayoutChild(parent: CoordinatorLayout, child: StackRouterView, layoutDirection: Int): Boolean {
        // The measurer runs before super so that any state it sets, such as HALF_EXPANDED, is
        // already in place when the base class lays the sheet out.
        measurer.onLayoutChild(behavior = this, parent, child, layoutDirection, slideOffset)
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    override fun onMeasureChild(
        parent: CoordinatorLayout,
        child: StackRouterView,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ): Boolean {
        // Re-chosen each pass, so replacing the router's top child switches the sizing strategy on
        // the next measure.
        measurer = getChildHeightMeasurer(child)
        return measurer.onMeasureChild(
            behavior = this,
            parent,
            child,
            parentWidthMeasureSpec,
            widthUsed,
            parentHeightMeasureSpec,
            heightUsed
        )
    }

    protected open fun valueOf(@IdRes viewId: Int): ChildHeightMeasurer = NoneHeightMeasurer

    private fun getChildHeightMeasurer(view: StackRouterView): ChildHeightMeasurer {
        // An empty router falls back to NoneHeightMeasurer. Otherwise the id of the child at index
        // 0 selects the measurer.
        return if (view.childCount < 1) NoneHeightMeasurer
        else valueOf(viewId = view[0].id)
    }

    abstract class ChildHeightMeasurer {

        abstract fun onMeasureChild(
            behavior: StackRouterOverlayBehavior,
            parent: CoordinatorLayout,
            child: StackRouterView,
            parentWidthMeasureSpec: Int,
            widthUsed: Int,
            parentHeightMeasureSpec: Int,
            heightUsed: Int
        ): Boolean

        /**
         * The default does nothing, and overrides must call it.
         */
        @CallSuper
        open fun onLayoutChild(
            behavior: StackRouterOverlayBehavior,
            parent: CoordinatorLayout,
            child: StackRouterView,
            layoutDirection: Int,
            slideOffset: Float
        ) = Unit
    }

    private object NoneHeightMeasurer : ChildHeightMeasurer() {

        override fun onMeasureChild(
            behavior: StackRouterOverlayBehavior,
            parent: CoordinatorLayout,
            child: StackRouterView,
            parentWidthMeasureSpec: Int,
            widthUsed: Int,
            parentHeightMeasureSpec: Int,
            heightUsed: Int
        ): Boolean {
            // Returning true tells CoordinatorLayout that the behavior has handled measurement, so
            // the parent does not measure the child itself.
            child.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            return true
        }
    }

    open class ChildWrapHeightMeasurer : ChildHeightMeasurer() {

        final override fun onLayoutChild(
            behavior: StackRouterOverlayBehavior,
            parent: CoordinatorLayout,
            child: StackRouterView,
            layoutDirection: Int,
            slideOffset: Float
        ) {
            // Example: once the child has a nonzero height, a slide offset of 0.3 in any state
            // other than EXPANDED sets HALF_EXPANDED. At an offset of 0 or below, nothing is
            // changed.
            if (child.height > 0 && slideOffset > 0 && behavior.state != STATE_EXPANDED) {
                behavior.state = STATE_HALF_EXPANDED
            }
        }

        override fun onMeasureChild(
            behavior: StackRouterOverlayBehavior,
            parent: CoordinatorLayout,
            child: StackRouterView,
            parentWidthMeasureSpec: Int,
            widthUsed: Int,
            parentHeightMeasureSpec: Int,
            heightUsed: Int
        ): Boolean {
            // Returning false lets CoordinatorLayout measure the child itself with WRAP_CONTENT.
            child.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            return false
        }
    }

    /**
     * factorHeight is annotated as 0..10 and maxHeight defaults to 10, so the sheet takes tenths
     * of the parent's height.
     */
    protected open class ChildFactorHeightMeasurer(
        @IntRange(from = 0, to = MAX_HEIGHT_FACTOR.toLong())
        private val factorHeight: Int,
        private val maxHeight: Int = MAX_HEIGHT_FACTOR
    ) : ChildHeightMeasurer() {

        override fun onMeasureChild(
            behavior: StackRouterOverlayBehavior,
            parent: CoordinatorLayout,
            child: StackRouterView,
            parentWidthMeasureSpec: Int,
            widthUsed: Int,
            parentHeightMeasureSpec: Int,
            heightUsed: Int
        ): Boolean {
            child.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            // Integer division runs before the multiply. With a parent height of 1915, maxHeight
            // 10 and factorHeight 7, this gives 191 * 7 = 1337 rather than 1340.
            val heightSpecSize = View.MeasureSpec.getSize(parentHeightMeasureSpec)
            // The child gets factorHeight / maxHeight of the parent's height
            val actualHeightSpec = View.MeasureSpec.makeMeasureSpec(
                heightSpecSize / maxHeight * factorHeight,
                View.MeasureSpec.EXACTLY
            )
            // The child is measured with the exact computed height. The true returned below stops
            // CoordinatorLayout from measuring it again.
            parent.onMeasureChild(
                child,
                parentWidthMeasureSpec,
                widthUsed,
                actualHeightSpec,
                heightUsed
            )
            return true
        }

        private companion object {

            const val MAX_HEIGHT_FACTOR = 10
        }
    }

    private companion object {

        const val DEFAULT_HALF_EXPANDED_RATIO = 0.99f
    }
}
