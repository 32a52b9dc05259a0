// Stand-in for Decompose 0.8.0 (extensions-android; not served by the registry): only the members this app calls.
package com.arkivanov.decompose.extensions.android.stack

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.arkivanov.decompose.Child
import com.arkivanov.decompose.extensions.android.DefaultViewContext
import com.arkivanov.decompose.extensions.android.ViewContext
import com.arkivanov.decompose.internal.ChildLifecycle
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.ObserveLifecycleMode
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.observe
import com.arkivanov.essenty.lifecycle.Lifecycle

/** Shows the view of the active child of a stack. */
class StackRouterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Whenever another child becomes active, [replaceChildView] is called to put its view into this
     * layout, with a view context whose lifecycle ends when that child stops being shown.
     */
    fun <C : Any, T : Any> children(
        stack: Value<ChildStack<C, T>>,
        lifecycle: Lifecycle,
        replaceChildView: ViewContext.(parent: ViewGroup, child: T, configuration: C) -> Unit,
    ) {
        var shown: Child.Created<C, T>? = null
        var shownLifecycle: ChildLifecycle? = null

        stack.observe(lifecycle, ObserveLifecycleMode.CREATE_DESTROY) { childStack ->
            val active = childStack.active
            val previous = shown
            if (previous == null || previous.configuration != active.configuration || previous.instance !== active.instance) {
                shownLifecycle?.destroy()
                val childLifecycle = ChildLifecycle(lifecycle)
                shown = active
                shownLifecycle = childLifecycle
                DefaultViewContext(parent = this, lifecycle = childLifecycle.registry)
                    .replaceChildView(this, active.instance, active.configuration)
            }
        }
    }
}
