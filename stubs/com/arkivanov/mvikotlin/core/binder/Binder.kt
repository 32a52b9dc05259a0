// Stand-in for MVIKotlin 3.0.2 (not served by the registry): only the members this app calls.
package com.arkivanov.mvikotlin.core.binder

/** A set of bindings that is connected between [start] and [stop]. */
interface Binder {
    fun start()
    fun stop()
}

enum class BinderLifecycleMode {
    CREATE_DESTROY,
    START_STOP,
    RESUME_PAUSE,
}
