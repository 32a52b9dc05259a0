// Stand-in for Essenty 0.4.2 (back-pressed; not served by the registry): only the members this app calls.
package com.arkivanov.essenty.backpressed

/** Handlers return true when they consumed the back press; the last registered one is asked first. */
interface BackPressedHandler {

    fun register(handler: () -> Boolean)

    fun unregister(handler: () -> Boolean)
}

interface BackPressedDispatcher : BackPressedHandler {

    /** Offers the back press to the registered handlers; true when one of them consumed it. */
    fun onBackPressed(): Boolean
}

fun BackPressedDispatcher(): BackPressedDispatcher = DefaultBackPressedDispatcher()

private class DefaultBackPressedDispatcher : BackPressedDispatcher {

    private var handlers: Set<() -> Boolean> = emptySet()

    override fun register(handler: () -> Boolean) {
        handlers += handler
    }

    override fun unregister(handler: () -> Boolean) {
        handlers -= handler
    }

    override fun onBackPressed(): Boolean = handlers.reversed().any { it() }
}

interface BackPressedHandlerOwner {
    val backPressedHandler: BackPressedHandler
}
