// Stand-in for Decompose 0.8.0 (extensions-android; not served by the registry): only the members this app calls.
package com.arkivanov.decompose.extensions.android

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.LifecycleOwner

/** Where a view is built: the group it goes into, and the lifecycle it lives for. */
interface ViewContext : LifecycleOwner {
    val parent: ViewGroup
}

class DefaultViewContext(
    override val parent: ViewGroup,
    override val lifecycle: Lifecycle,
) : ViewContext

val ViewContext.context: Context get() = parent.context

val ViewContext.layoutInflater: LayoutInflater get() = LayoutInflater.from(context)

/** Builds a view with [container] as its parent (same lifecycle) and adds it to [container]. */
fun ViewContext.child(container: ViewGroup, inflater: ViewContext.() -> View): View {
    val view = DefaultViewContext(parent = container, lifecycle = lifecycle).inflater()
    container.addView(view)
    return view
}
