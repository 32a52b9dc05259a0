// Stand-in for Decompose 0.8.0 (not served by the registry): internals of the stand-in.
package com.arkivanov.decompose.internal

import com.arkivanov.essenty.backpressed.BackPressedHandler

/**
 * Collects a child's back handlers and registers them in [parent] as one handler (asked before
 * the parent's older handlers); while not enabled it consumes nothing.
 */
internal class ChildBackPressedHandler(
    private val parent: BackPressedHandler,
) : BackPressedHandler {

    private var handlers: Set<() -> Boolean> = emptySet()
    private var isDetached = false

    var isEnabled: Boolean = true

    private val parentHandler: () -> Boolean = {
        isEnabled && handlers.reversed().any { it() }
    }

    override fun register(handler: () -> Boolean) {
        if (isDetached || handler in handlers) return
        if (handlers.isEmpty()) parent.register(parentHandler)
        handlers += handler
    }

    override fun unregister(handler: () -> Boolean) {
        if (handler !in handlers) return
        handlers -= handler
        if (handlers.isEmpty()) parent.unregister(parentHandler)
    }

    /** Removes everything from the parent for good (the child is destroyed). */
    fun detach() {
        if (handlers.isNotEmpty()) parent.unregister(parentHandler)
        handlers = emptySet()
        isDetached = true
    }
}
