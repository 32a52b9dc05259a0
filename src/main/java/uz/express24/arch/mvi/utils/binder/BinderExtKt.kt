/*
 * Creates a coroutine Binder whose start and stop depend on a global switch and a one-time flag.
 * Only the last branch leaves start and stop to the library's lifecycle-aware bind.
 */
package uz.express24.arch.mvi.utils.binder

import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.Binder
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import com.arkivanov.mvikotlin.extensions.coroutines.bind

import kotlinx.coroutines.Dispatchers

import kotlin.coroutines.CoroutineContext

/**
 * Global and mutable, and read on each bindCompat call, so a change affects only bindings made
 * after it.
 */
public var isBinderLifecycleModeEnabled: Boolean = true

/**
 * Binder'ni lifecycle ga bog'laydi.
 *
 * - [isBinderLifecycleModeEnabled] disabled bo'lsa — lifecycle'siz binder yaratadi va darhol ishga tushiradi.
 * - [isOneTime] true bo'lsa — binder darhol ishga tushadi va [mode] bo'yicha birinchi to'xtash callbackida
 *   [Binder.stop] chaqiriladi. Aks holda standart `bind` ishlatiladi.
 */
public fun Lifecycle.bindCompat(
    isOneTime: Boolean = false,
    mode: BinderLifecycleMode = if (isOneTime) BinderLifecycleMode.START_STOP else BinderLifecycleMode.CREATE_DESTROY,
    mainContext: CoroutineContext = Dispatchers.Main,
    builder: BindingsBuilder.() -> Unit,
): Binder {
    val lifecycle = this
    return when {
        // The binder starts at once and no lifecycle callback stops it, so stopping the returned
        // binder is up to the caller.
        !isBinderLifecycleModeEnabled -> {
            val binder = bind(mainContext, builder)
            binder.start()
            binder
        }
        // Example: with the default START_STOP mode, the binder runs from this call until the
        // first onStop. It then stays stopped even if the lifecycle starts again.
        isOneTime -> {
            val binder = bind(mainContext, builder)
            binder.start()

            // START_STOP and RESUME_PAUSE unsubscribe before stopping, so the stop runs only once.
            // CREATE_DESTROY keeps its subscription. Any other mode leaves the binder running with
            // nothing to stop it.
            when (mode) {
                BinderLifecycleMode.CREATE_DESTROY -> {
                    lifecycle.subscribe(object : Lifecycle.Callbacks {
                        override fun onDestroy() {
                            binder.stop()
                        }
                    })
                }
                BinderLifecycleMode.START_STOP -> {
                    lifecycle.subscribe(object : Lifecycle.Callbacks {
                        override fun onStop() {
                            lifecycle.unsubscribe(this)
                            binder.stop()
                        }
                    })
                }
                BinderLifecycleMode.RESUME_PAUSE -> {
                    lifecycle.subscribe(object : Lifecycle.Callbacks {
                        override fun onPause() {
                            lifecycle.unsubscribe(this)
                            binder.stop()
                        }
                    })
                }
                else -> {}
            }

            binder
        }
        else -> bind(lifecycle, mode, mainContext, builder)
    }
}
