// Stand-in for Decompose 0.8.0 (not served by the registry): only the members this app calls.
package com.arkivanov.decompose.value

import com.arkivanov.essenty.lifecycle.Lifecycle

/** An observable value: a new observer gets the current value at once, then every change. */
abstract class Value<out T : Any> {

    abstract val value: T

    abstract fun subscribe(observer: (T) -> Unit)

    abstract fun unsubscribe(observer: (T) -> Unit)
}

enum class ObserveLifecycleMode {
    CREATE_DESTROY,
    START_STOP,
    RESUME_PAUSE,
}

/** Subscribes [observer] while [lifecycle] is between the two states of [mode]. */
fun <T : Any> Value<T>.observe(
    lifecycle: Lifecycle,
    mode: ObserveLifecycleMode = ObserveLifecycleMode.START_STOP,
    observer: (T) -> Unit,
) {
    val value = this
    lifecycle.subscribe(
        when (mode) {
            ObserveLifecycleMode.CREATE_DESTROY -> object : Lifecycle.Callbacks {
                override fun onCreate() = value.subscribe(observer)
                override fun onDestroy() = value.unsubscribe(observer)
            }
            ObserveLifecycleMode.START_STOP -> object : Lifecycle.Callbacks {
                override fun onStart() = value.subscribe(observer)
                override fun onStop() = value.unsubscribe(observer)
                override fun onDestroy() = value.unsubscribe(observer)
            }
            ObserveLifecycleMode.RESUME_PAUSE -> object : Lifecycle.Callbacks {
                override fun onResume() = value.subscribe(observer)
                override fun onPause() = value.unsubscribe(observer)
                override fun onDestroy() = value.unsubscribe(observer)
            }
        }
    )
}
