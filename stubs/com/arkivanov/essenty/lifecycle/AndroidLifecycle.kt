// Stand-in for Essenty 0.4.2 (lifecycle, Android part; not served by the registry): only the members this app calls.
package com.arkivanov.essenty.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver

/** Exposes an AndroidX lifecycle as an Essenty one; subscribers are AndroidX observers underneath. */
fun androidx.lifecycle.Lifecycle.asEssentyLifecycle(): Lifecycle = AndroidLifecycle(this)

fun androidx.lifecycle.LifecycleOwner.essentyLifecycle(): Lifecycle = lifecycle.asEssentyLifecycle()

private class AndroidLifecycle(
    private val delegate: androidx.lifecycle.Lifecycle,
) : Lifecycle {

    private val observers = HashMap<Lifecycle.Callbacks, androidx.lifecycle.LifecycleObserver>()

    override val state: Lifecycle.State
        get() = when (delegate.currentState) {
            androidx.lifecycle.Lifecycle.State.DESTROYED -> Lifecycle.State.DESTROYED
            androidx.lifecycle.Lifecycle.State.INITIALIZED -> Lifecycle.State.INITIALIZED
            androidx.lifecycle.Lifecycle.State.CREATED -> Lifecycle.State.CREATED
            androidx.lifecycle.Lifecycle.State.STARTED -> Lifecycle.State.STARTED
            androidx.lifecycle.Lifecycle.State.RESUMED -> Lifecycle.State.RESUMED
        }

    override fun subscribe(callbacks: Lifecycle.Callbacks) {
        if (callbacks in observers) return
        val observer = object : DefaultLifecycleObserver {
            override fun onCreate(owner: androidx.lifecycle.LifecycleOwner) = callbacks.onCreate()
            override fun onStart(owner: androidx.lifecycle.LifecycleOwner) = callbacks.onStart()
            override fun onResume(owner: androidx.lifecycle.LifecycleOwner) = callbacks.onResume()
            override fun onPause(owner: androidx.lifecycle.LifecycleOwner) = callbacks.onPause()
            override fun onStop(owner: androidx.lifecycle.LifecycleOwner) = callbacks.onStop()
            override fun onDestroy(owner: androidx.lifecycle.LifecycleOwner) {
                observers.remove(callbacks)
                callbacks.onDestroy()
            }
        }
        observers[callbacks] = observer
        // AndroidX replays the events up to the current state to a new observer.
        delegate.addObserver(observer)
    }

    override fun unsubscribe(callbacks: Lifecycle.Callbacks) {
        observers.remove(callbacks)?.let(delegate::removeObserver)
    }
}
