// Stand-in for MVIKotlin 3.0.2 (extensions-coroutines; not served by the registry): only the members this app calls.
package com.arkivanov.mvikotlin.extensions.coroutines

import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.Binder
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Keeps each flow and its consumer as a binding; start opens a scope on mainContext and launches
 * one collector per binding, stop cancels it, a repeated start does nothing, and the lifecycle
 * variant calls these for the chosen mode.
 */
interface BindingsBuilder {
    /** While the binder is started, every value of this flow goes to [consumer]. */
    infix fun <T> Flow<T>.bindTo(consumer: suspend (T) -> Unit)
}

/** Collects the bindings on [mainContext] from [Binder.start] until [Binder.stop]. */
fun bind(mainContext: CoroutineContext = Dispatchers.Main, builder: BindingsBuilder.() -> Unit): Binder {
    val bindings = ArrayList<Binding<*>>()
    object : BindingsBuilder {
        override fun <T> Flow<T>.bindTo(consumer: suspend (T) -> Unit) {
            bindings += Binding(this, consumer)
        }
    }.builder()
    return FlowBinder(mainContext, bindings)
}

/** As above, started and stopped by [lifecycle] as [mode] says. */
fun bind(
    lifecycle: Lifecycle,
    mode: BinderLifecycleMode,
    mainContext: CoroutineContext = Dispatchers.Main,
    builder: BindingsBuilder.() -> Unit,
): Binder {
    val binder = bind(mainContext, builder)
    lifecycle.subscribe(
        when (mode) {
            BinderLifecycleMode.CREATE_DESTROY -> object : Lifecycle.Callbacks {
                override fun onCreate() = binder.start()
                override fun onDestroy() = binder.stop()
            }
            BinderLifecycleMode.START_STOP -> object : Lifecycle.Callbacks {
                override fun onStart() = binder.start()
                override fun onStop() = binder.stop()
            }
            BinderLifecycleMode.RESUME_PAUSE -> object : Lifecycle.Callbacks {
                override fun onResume() = binder.start()
                override fun onPause() = binder.stop()
            }
        }
    )
    return binder
}

private class Binding<T>(val flow: Flow<T>, val consumer: suspend (T) -> Unit)

private class FlowBinder(
    private val mainContext: CoroutineContext,
    private val bindings: List<Binding<*>>,
) : Binder {

    private var scope: CoroutineScope? = null

    override fun start() {
        if (scope != null) return
        val newScope = CoroutineScope(mainContext)
        scope = newScope
        bindings.forEach { newScope.collect(it) }
    }

    private fun <T> CoroutineScope.collect(binding: Binding<T>) {
        launch {
            binding.flow.collect { binding.consumer(it) }
        }
    }

    override fun stop() {
        scope?.cancel()
        scope = null
    }
}
