// Stand-in for Decompose 0.8.0 (not served by the registry): internals of the stand-in.
package com.arkivanov.decompose.internal

import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.moveTo

/**
 * A lifecycle that follows [parent] but never goes above [maxState]; it is destroyed with the
 * parent or by [destroy].
 */
internal class ChildLifecycle(
    private val parent: Lifecycle,
    maxState: Lifecycle.State = Lifecycle.State.RESUMED,
) {
    val registry: LifecycleRegistry = LifecycleRegistry()

    var maxState: Lifecycle.State = maxState
        set(value) {
            field = value
            sync()
        }

    private val callbacks = object : Lifecycle.Callbacks {
        override fun onCreate() = sync()
        override fun onStart() = sync()
        override fun onResume() = sync()
        override fun onPause() = sync()
        override fun onStop() = sync()
        override fun onDestroy() = destroy()
    }

    init {
        parent.subscribe(callbacks)
    }

    private fun sync() {
        if (registry.state == Lifecycle.State.DESTROYED) return
        registry.moveTo(minOf(parent.state, maxState))
    }

    fun destroy() {
        parent.unsubscribe(callbacks)
        registry.moveTo(Lifecycle.State.DESTROYED)
    }
}
