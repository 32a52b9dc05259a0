// Stand-in for Essenty 0.4.2 (lifecycle; not served by the registry): only the members this app calls.
package com.arkivanov.essenty.lifecycle

interface Lifecycle {

    val state: State

    /** Subscribing to a lifecycle that is already past some states delivers the missed callbacks at once. */
    fun subscribe(callbacks: Callbacks)

    fun unsubscribe(callbacks: Callbacks)

    enum class State {
        DESTROYED,
        INITIALIZED,
        CREATED,
        STARTED,
        RESUMED,
    }

    interface Callbacks {
        fun onCreate() {}
        fun onStart() {}
        fun onResume() {}
        fun onPause() {}
        fun onStop() {}
        fun onDestroy() {}
    }
}
