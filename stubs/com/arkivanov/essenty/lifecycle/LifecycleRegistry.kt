// Stand-in for Essenty 0.4.2 (lifecycle; not served by the registry): only the members this app calls.
package com.arkivanov.essenty.lifecycle

/**
 * A [Lifecycle] driven by calling its [Lifecycle.Callbacks] methods: each call moves the state and
 * is passed on to every subscriber.
 */
interface LifecycleRegistry : Lifecycle, Lifecycle.Callbacks

fun LifecycleRegistry(): LifecycleRegistry = DefaultLifecycleRegistry()

private class DefaultLifecycleRegistry : LifecycleRegistry {

    private var callbacks: List<Lifecycle.Callbacks> = emptyList()

    override var state: Lifecycle.State = Lifecycle.State.INITIALIZED
        private set

    override fun subscribe(callbacks: Lifecycle.Callbacks) {
        if (callbacks in this.callbacks) return
        this.callbacks += callbacks
        // Catch up with the current state.
        val state = state
        if (state >= Lifecycle.State.CREATED) callbacks.onCreate()
        if (state >= Lifecycle.State.STARTED) callbacks.onStart()
        if (state >= Lifecycle.State.RESUMED) callbacks.onResume()
    }

    override fun unsubscribe(callbacks: Lifecycle.Callbacks) {
        this.callbacks -= callbacks
    }

    override fun onCreate() {
        if (state != Lifecycle.State.INITIALIZED) return
        state = Lifecycle.State.CREATED
        callbacks.forEach { it.onCreate() }
    }

    override fun onStart() {
        if (state != Lifecycle.State.CREATED) return
        state = Lifecycle.State.STARTED
        callbacks.forEach { it.onStart() }
    }

    override fun onResume() {
        if (state != Lifecycle.State.STARTED) return
        state = Lifecycle.State.RESUMED
        callbacks.forEach { it.onResume() }
    }

    override fun onPause() {
        if (state != Lifecycle.State.RESUMED) return
        state = Lifecycle.State.STARTED
        callbacks.reversed().forEach { it.onPause() }
    }

    override fun onStop() {
        if (state != Lifecycle.State.STARTED) return
        state = Lifecycle.State.CREATED
        callbacks.reversed().forEach { it.onStop() }
    }

    override fun onDestroy() {
        if (state != Lifecycle.State.CREATED) return
        state = Lifecycle.State.DESTROYED
        val subscribers = callbacks
        callbacks = emptyList()
        subscribers.reversed().forEach { it.onDestroy() }
    }
}

/** Moves this registry to [target] (up or down) step by step, firing every callback on the way. */
fun LifecycleRegistry.moveTo(target: Lifecycle.State) {
    while (state != target && state != Lifecycle.State.DESTROYED) {
        when {
            state < target -> when (state) {
                Lifecycle.State.INITIALIZED -> onCreate()
                Lifecycle.State.CREATED -> onStart()
                Lifecycle.State.STARTED -> onResume()
                else -> return
            }
            else -> when (state) {
                Lifecycle.State.RESUMED -> onPause()
                Lifecycle.State.STARTED -> onStop()
                Lifecycle.State.CREATED -> onDestroy()
                Lifecycle.State.INITIALIZED -> { onCreate(); onDestroy() }
                else -> return
            }
        }
    }
}
