/*
 * Extends Material's bottom sheet behavior so the sheet is hideable and each laid-out child gets a
 * shape background built from the bottom-sheet style and tinted with backgroundColorSecondary.
 * isExpanded switches between the expanded and hidden states, and doOnHide and doOnSlide wrap
 * BottomSheetCallback, optionally removing themselves after their first event.
 */
package uz.express24.app.ui.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.R
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import uz.express24.app.ui.utils.content.getColorFromAttr

open class BottomSheetBehavior<V : View>(
    context: Context,
    attrs: AttributeSet?
) : com.google.android.material.bottomsheet.BottomSheetBehavior<V>(context, attrs) {

    /**
     * Built once per behavior and shared by every child it lays out.
     */
    private val materialShapeDrawable = createMaterialShapeDrawable(context, attrs)

    init {
        // Lets the sheet reach STATE_HIDDEN, which isExpanded and doOnHide depend on.
        isHideable = true
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        // Reference comparison keeps later layout passes from resetting the background.
        if (child.background != materialShapeDrawable) {
            ViewCompat.setBackground(child, materialShapeDrawable)
        }

        return super.onLayoutChild(parent, child, layoutDirection)
    }

    /**
     * Reads any state other than expanded, including collapsed or settling, as false; setting
     * false hides rather than collapses the sheet.
     */
    var isExpanded: Boolean
        get() = state == STATE_EXPANDED
        set(value) {
            // Writing a value the sheet is already in is ignored.
            val target = if (value) STATE_EXPANDED else STATE_HIDDEN
            if (state == target) return

            state = target
        }

    fun doOnHide(
        isOneTime: Boolean = false,
        block: () -> Unit,
    ) {
        addBottomSheetCallback(
            object : BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState != STATE_HIDDEN) return

                    if (isOneTime) {
                        // Removed before running the block, so a one-time block runs on the first
                        // hide only.
                        this@BottomSheetBehavior.removeBottomSheetCallback(this)
                    }

                    block()
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            }
        )
    }

    fun doOnSlide(
        isOneTime: Boolean = false,
        block: (Float) -> Unit,
    ) {
        addBottomSheetCallback(
            object : BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // A one-time listener sees only the first slide offset.
                    if (isOneTime) {
                        this@BottomSheetBehavior.removeBottomSheetCallback(this)
                    }

                    block(slideOffset)
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {}
            }
        )
    }

    @Suppress("DEPRECATION")
    private fun createMaterialShapeDrawable(context: Context, attrs: AttributeSet?): MaterialShapeDrawable {
        // The corner shape comes from the bottomSheetStyle attribute, with the modal sheet style
        // as default.
        val shapeAppearanceModel = ShapeAppearanceModel.builder(context, attrs, R.attr.bottomSheetStyle, DEF_STYLE_RES).build()
        val drawable = MaterialShapeDrawable(shapeAppearanceModel)
        drawable.setTint(context.getColorFromAttr(uz.express24.app.ui.R.attr.backgroundColorSecondary))
        return drawable
    }

    private companion object {

        @Deprecated("[colors]")
        private val DEF_STYLE_RES = R.style.Widget_Design_BottomSheet_Modal
    }
}
