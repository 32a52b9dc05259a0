/*
 * A CoordinatorLayout that inflates a fixed layout holding a dim view, a drag handle, an inner
 * coordinator for content and a Decompose StackRouterView, then attaches to the router view a
 * behavior whose class is named in XML. The behavior reports slides and hides: sliding shows the
 * handle and scales the dim alpha, and hiding closes the soft keyboard. children() binds a child
 * stack and disables the behavior and dim clicks while the initial child is shown. The behavior
 * exists only when the view is built with attributes, so methods that need it throw otherwise.
 */
package uz.express24.app.ui.view.stack

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.arkivanov.decompose.extensions.android.ViewContext
import com.arkivanov.decompose.extensions.android.stack.StackRouterView
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import java.lang.reflect.Constructor
import uz.express24.app.ui.R
import uz.express24.app.ui.view.stack.behavior.StackRouterOverlayBehavior

class StackRouterOverlayLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CoordinatorLayout(context, attrs) {

    /**
     * Exposed as contentView and receives every child added from XML other than the layout's own
     * four views.
     */
    private val coordinatorLayout: CoordinatorLayout

    internal val dragView: View
    internal val dimView: View
    internal val routerView: StackRouterView

    /**
     * Assigned only in initialize, so it stays null when the view is created without attributes.
     */
    private var stackRouterOverlayBehavior: StackRouterOverlayBehavior? = null

    val contentView: View
        get() = coordinatorLayout

    init {
        // Inflating with this as root adds the four views through addView; their ids keep them on
        // this layout, which matters because coordinatorLayout is not yet assigned at that point.
        inflate(context, R.layout.widget_stack_router_overlay_layout, this).let { view ->
            coordinatorLayout = view.findViewById(android.R.id.primary)
            dimView = view.findViewById(android.R.id.background)
            dragView = view.findViewById(android.R.id.toggle)
            routerView = view.findViewById(android.R.id.widget_frame)
        }
        applyDragViewBackground()

        // A view built from code with null attrs gets no behavior, and any later requireBehavior
        // call throws.
        attrs?.let { initialize(context, attrs) }
    }

    fun <C : Any, T : Any> children(
        childStack: Value<ChildStack<C, T>>,
        lifecycle: Lifecycle,
        initialChild: C,
        replaceChildView: ViewContext.(container: ViewGroup, child: T) -> Unit
    ) {
        // Runs for each new active child: running transitions are ended, the container is cleared,
        // then the new child view is added by the caller.
        routerView.children(childStack, lifecycle) { viewGroup, child, _ ->
            val isInitial = initialChild::class == child::class
            TransitionManager.endTransitions(viewGroup)
            // Fades only when returning to the initial child, over FADE_DURATION milliseconds.
            if (isInitial) TransitionManager.beginDelayedTransition(viewGroup, Fade().setDuration(FADE_DURATION))
            viewGroup.removeAllViews()
            // With the initial child the overlay is inert: dragging is off and dim taps are not
            // consumed.
            requireBehavior().isEnabled = !isInitial
            dimView.isClickable = !isInitial
            replaceChildView(this, viewGroup, child)
        }
    }

    fun doOnRouterHide(isOneTime: Boolean = false, block: () -> Unit) {
        // Throws if no behavior was set from XML; isOneTime is passed to the behavior unchanged.
        requireBehavior().doOnHide(isOneTime, block)
    }

    fun doOnRouterSlide(isOneTime: Boolean = false, block: (Float) -> Unit) {
        requireBehavior().doOnSlide(isOneTime, block)
    }

    fun onDimClick(block: () -> Unit) {
        // Taps are ignored unless the sheet is fully expanded, so a tap during a slide does
        // nothing.
        dimView.setOnClickListener { view ->
            if (stackRouterOverlayBehavior?.state == STATE_EXPANDED) {
                block()
            }
        }
    }

    // region Parents
    @Deprecated("hidden for use", level = DeprecationLevel.HIDDEN)
    override fun addView(child: View?) {
        super.addView(child)
    }

    /**
     * HIDDEN deprecation keeps these overloads out of reach of Kotlin callers while the framework
     * can still call them.
     */
    @Deprecated("hidden for use", level = DeprecationLevel.HIDDEN)
    override fun addView(child: View?, index: Int) {
        super.addView(child, index)
    }

    @Deprecated("hidden for use", level = DeprecationLevel.HIDDEN)
    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        super.addView(child, params)
    }

    @Deprecated("hidden for use", level = DeprecationLevel.HIDDEN)
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // The layout's own views stay on this layout; anything else, such as XML children, goes to
        // the inner coordinator.
        when (child?.id) {
            android.R.id.background -> super.addView(child, index, params)
            android.R.id.primary -> super.addView(child, index, params)
            android.R.id.toggle -> super.addView(child, index, params)
            android.R.id.widget_frame -> super.addView(child, index, params)
            else -> coordinatorLayout.addView(child, index, params)
        }
    }

    @Deprecated("hidden for use", level = DeprecationLevel.HIDDEN)
    override fun addView(child: View?, width: Int, height: Int) {
        super.addView(child, width, height)
    }

    @Deprecated("hidden for use", level = DeprecationLevel.HIDDEN)
    override fun addViewInLayout(
        child: View?,
        index: Int,
        params: ViewGroup.LayoutParams?,
        preventRequestLayout: Boolean
    ): Boolean {
        return super.addViewInLayout(child, index, params, preventRequestLayout)
    }

    @Deprecated("hidden for use", level = DeprecationLevel.HIDDEN)
    override fun addViewInLayout(child: View?, index: Int, params: ViewGroup.LayoutParams?): Boolean {
        return super.addViewInLayout(child, index, params)
    }
    // endregion

    // region Private
    private fun applyDragViewBackground() {
        val radius = context.resources.getDimension(R.dimen.ui_default_radius)

        // Rounds all four corners of the drag handle with the shared default radius.
        val shapeAppearanceModel = ShapeAppearanceModel().toBuilder()
            .setAllCorners(CornerFamily.ROUNDED, radius).build()
        val shape = MaterialShapeDrawable(shapeAppearanceModel)
        dragView.background = shape
    }

    private fun initialize(context: Context, attrs: AttributeSet) {
        with(context.obtainStyledAttributes(attrs, R.styleable.StackRouterOverlayLayout)) {
            // When attributes are present the behavior attribute is required; its absence throws
            // IllegalStateException.
            if (hasValue(R.styleable.StackRouterOverlayLayout_router_overlay_behavior).not())
                error("StackRouterOverlayBehavior must be defined in \"app:router_overlay_behavior\"")

            val behaviorName =
                getString(R.styleable.StackRouterOverlayLayout_router_overlay_behavior)
            val layoutParams = routerView.layoutParams as LayoutParams

            val behavior = parseBehavior(context, attrs, requireNotNull(behaviorName))
            // Set on the router view's params, so the parent coordinator drives the router view
            // with it.
            layoutParams.behavior = behavior

            stackRouterOverlayBehavior = behavior

            behavior.setup()

            recycle()
        }
    }

    private fun StackRouterOverlayBehavior.setup() = apply {
        // Hide the keyboard once the sheet gets hidden
        doOnHide {
            // Looks for the window either on an Activity context or on the base context one
            // ContextWrapper level down.
            val view: View = routerView
            val context = view.context
            val window = if (context is Activity) (view.context as Activity).window else {
                if (context is ContextWrapper) {
                    val activity = (view.context as ContextWrapper).baseContext as Activity
                    activity.window
                } else error("You must call a window directly from activity")
            }
            // Hides the IME through the insets controller once the sheet is hidden.
            WindowInsetsControllerCompat(window, view).hide(WindowInsetsCompat.Type.ime())
        }

        doOnSlide { slideOffset ->
            dragView.isVisible = slideOffset > 0f
            // Dividing by 1.8 keeps the dim below full opacity: offset 1 gives about 0.56 alpha,
            // offset 0.9 gives 0.5.
            dimView.alpha = slideOffset / DIM_ALPHA_DIVIDER
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun parseBehavior(context: Context, attrs: AttributeSet, name: String) = try {
        // Constructors are cached per class name in the companion map, shared by every instance,
        // so reflection lookup runs once per name.
        val constructor = cached.getOrPut(name) {
            val c = Class.forName(name, false, context.classLoader) as Class<CoordinatorLayout.Behavior<*>>

            // Rejects classes that are not StackRouterOverlayBehavior subclasses before looking up
            // the (Context, AttributeSet) constructor.
            if (StackRouterOverlayBehavior::class.java.isAssignableFrom(c).not())
                error("Behavior must be an instance of RouterOverlayBehavior")

            (c.getConstructor(
                Context::class.java,
                AttributeSet::class.java,
            ) as Constructor<StackRouterOverlayBehavior>).apply { isAccessible = true }
        }
        constructor.newInstance(context, attrs)
    } catch (e: Exception) {
        // Any failure, including the subclass check and a missing constructor, is rethrown with
        // the class name.
        throw RuntimeException("Could not inflate RouterOverlayBehavior subclass $name", e)
    }

    /**
     * Called by children and the doOnRouter methods; throws IllegalArgumentException when no
     * behavior was parsed.
     */
    internal fun requireBehavior() = requireNotNull(stackRouterOverlayBehavior) {
        "RouterOverlayBehavior not defined"
    }
    // endregion

    private companion object {
        val cached = mutableMapOf<String, Constructor<StackRouterOverlayBehavior>>()

        const val FADE_DURATION = 500L
        const val DIM_ALPHA_DIVIDER = 1.8f
    }
}
