/*
 * Adapts a Decompose Value to a coroutine Flow and to lifecycle-bound observing. The global flag
 * decides whether observeCompat binds the observer to a lifecycle.
 */
package uz.express24.arch.ribs.utils

import com.arkivanov.decompose.value.ObserveLifecycleMode
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.observe
import com.arkivanov.essenty.lifecycle.Lifecycle
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

// When disabled, observers are subscribed directly without being bound to the lifecycle.
public var isObserverLifecycleModeEnabled: Boolean = true

public fun <T : Any> Value<T>.asFlow(): Flow<T> {
    return callbackFlow {
        // trySend does not suspend, and its result is not checked.
        val observer: (T) -> Unit = { trySend(it) }
        subscribe(observer)
        // Unsubscribing when collection ends keeps the Value from holding this observer
        // afterwards.
        awaitClose { unsubscribe(observer) }
    }
}

public fun <T : Any> Value<T>.observeCompat(
    lifecycle: Lifecycle,
    mode: ObserveLifecycleMode = ObserveLifecycleMode.START_STOP,
    observer: (T) -> Unit
) {
    // In this branch the lifecycle and mode arguments go unused.
    if (!isObserverLifecycleModeEnabled) {
        subscribe(observer)
    } else {
        // With the default START_STOP, the observer gets values only while the lifecycle is
        // started.
        observe(lifecycle, mode, observer)
    }
}
