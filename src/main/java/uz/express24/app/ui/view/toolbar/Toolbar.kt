/*
 * An AppBarLayout that inflates a collapsing layout holding an inner toolbar, a parallax view and
 * a divider, then exposes title, subtitle, menu and navigation through the inner toolbar. The
 * constructor finds these children by fixed index, applies XML attributes when attrs is given, and
 * removes the collapsing layout's inset listener. It then registers an offset listener that shows
 * the divider only while the bar is fully collapsed.
 */
package uz.express24.app.ui.view.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.forEach
import androidx.core.view.isVisible
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import kotlin.math.abs
import uz.express24.app.ui.R

class Toolbar
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppBarLayout(context, attrs) {

    private val collapsingToolbarLayout: CollapsingToolbarLayout
    private val dividerView: View

    private val parallaxView: View

    private val toolbar: androidx.appcompat.widget.Toolbar

    // Also false when the menu is empty, because hasVisibleItems finds no items to count.
    val isMenuVisible: Boolean
        get() {
            return toolbar.menu.hasVisibleItems()
        }

    init {
        // The transparent background, zero elevation and null outline provider together leave the
        // bar with no backdrop or shadow.
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        setElevation(0f)
        setOutlineProvider(null)

        inflate(context, R.layout.widget_toolbar, this)

        // These indices must match the child order in widget_toolbar. Any other order makes the
        // casts throw ClassCastException or binds the wrong views.
        collapsingToolbarLayout = getChildAt(TOOLBAR_LAYOUT_INDEX) as CollapsingToolbarLayout
        dividerView = collapsingToolbarLayout.getChildAt(DIVIDER_VIEW_INDEX)
        parallaxView = collapsingToolbarLayout.getChildAt(PARALLAX_VIEW_INDEX)
        toolbar = collapsingToolbarLayout.getChildAt(TOOLBAR_INDEX) as androidx.appcompat.widget.Toolbar

        // Without attrs, every setting keeps what the inflated layout defines.
        attrs
            ?.let { initialize(context, attrs = it) }

        // A null listener clears the one installed on the collapsing layout, so it no longer
        // consumes or reacts to window insets.
        ViewCompat.setOnApplyWindowInsetsListener(collapsingToolbarLayout, null)

        registerAppBarStateListener()
    }

    var title: CharSequence
        set(value) {
            toolbar.title = (value)
        }
        get() = toolbar.title

    var subtitle: CharSequence
        set(value) {
            toolbar.subtitle = (value)
        }
        get() = toolbar.subtitle

    // The menu is cleared first, so repeated calls replace the items instead of appending to them.
    // The click listener is also replaced.
    fun inflateMenu(
        resId: Int,
        onMenuItemClick: (item: MenuItem) -> Boolean
    ) = with(toolbar) {
        menu.clear()
        inflateMenu(resId)
        setOnMenuItemClickListener { item: MenuItem -> onMenuItemClick(item) }
    }

    fun onNavigationClick(block: () -> Unit) {
        toolbar.setNavigationOnClickListener { block() }
    }

    fun setNavigationIcon(@DrawableRes resId: Int) {
        toolbar.setNavigationIcon(resId)
    }

    fun setMenuVisible(isVisible: Boolean) {
        toolbar.menu.forEach { menuItem -> menuItem.isVisible = isVisible }
    }

    private fun initialize(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.Toolbar)

        // A navigation icon is applied when declared. Without one, the expanded title is moved to
        // the left and the parallax view is set to the minimum toolbar height.
        if (typedArray.hasValue(R.styleable.Toolbar_android_navigationIcon)) {
            setNavigationIcon(typedArray.getResourceId(R.styleable.Toolbar_android_navigationIcon, -1))
        } else {
            collapsingToolbarLayout.expandedTitleGravity = Gravity.CENTER_VERTICAL or Gravity.LEFT

            parallaxView.layoutParams.apply {
                height = typedArray.resources.getDimensionPixelSize(R.dimen.ui_toolbar_min_height)
            }.also(parallaxView::setLayoutParams)
        }

        if (typedArray.hasValue(R.styleable.Toolbar_collapsedTitleTextAppearance)) {
            typedArray
                .getResourceId(R.styleable.Toolbar_collapsedTitleTextAppearance, -1)
                .let(collapsingToolbarLayout::setCollapsedTitleTextAppearance)
        }

        if (typedArray.hasValue(R.styleable.Toolbar_expandedTitleTextAppearance)) {
            typedArray
                .getResourceId(R.styleable.Toolbar_expandedTitleTextAppearance, -1)
                .let(collapsingToolbarLayout::setExpandedTitleTextAppearance)
        }

        // requireNotNull throws if the attribute is present but getString yields null, for example
        // a non-string reference.
        if (typedArray.hasValue(R.styleable.Toolbar_android_title)) {
            typedArray
                .getString(R.styleable.Toolbar_android_title)
                .let { title = requireNotNull(it) }
        }

        if (typedArray.hasValue(R.styleable.Toolbar_android_subtitle)) {
            typedArray
                .getString(R.styleable.Toolbar_android_subtitle)
                .let { subtitle = requireNotNull(it) }
        }

        // Recycled only after every attribute has been read. Reading the array after this point is
        // invalid.
        typedArray.recycle()
    }

    private fun registerAppBarStateListener() {
        AppBarStateChangeListener { state ->
            dividerView.isVisible = state == AppBarStateChangeListener.State.COLLAPSED
        }.apply(::addOnOffsetChangedListener)
    }

    private companion object {

        const val TOOLBAR_LAYOUT_INDEX = 0
        const val PARALLAX_VIEW_INDEX = 1
        const val DIVIDER_VIEW_INDEX = 2

        const val TOOLBAR_INDEX = 0
    }

    // state starts null, so reaching either end the first time fires block. Example with
    // totalScrollRange 200: an offset of 0 reports EXPANDED, -120 reports nothing and keeps the
    // last state, -200 reports COLLAPSED, and a repeated -200 reports nothing.
    private class AppBarStateChangeListener(private val block: (State) -> Unit) : AppBarLayout.OnOffsetChangedListener {

        private var state: State? = null

        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            when {
                verticalOffset == 0 -> {
                    if (state != State.EXPANDED) block(State.EXPANDED)
                    state = State.EXPANDED
                }

                abs(verticalOffset) >= appBarLayout.totalScrollRange -> {
                    if (state != State.COLLAPSED) block(State.COLLAPSED)
                    state = State.COLLAPSED
                }
            }
        }

        enum class State {
            COLLAPSED, EXPANDED
        }
    }
}
