/*
 * Lets any LifecycleOwner set up MVIKotlin bindings by passing its lifecycle and the same
 * arguments to the lifecycle-based bindCompat.
 */
package uz.express24.arch.ribs.utils

import com.arkivanov.essenty.lifecycle.LifecycleOwner
import com.arkivanov.mvikotlin.core.binder.Binder
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import uz.express24.arch.mvi.utils.binder.bindCompat

/**
 * The mode follows isOneTime unless given: true binds from start to stop, false from create to
 * destroy. Bindings use Dispatchers.Main unless mainContext is passed.
 */
public fun LifecycleOwner.bindCompat(
    isOneTime: Boolean = false,
    mode: BinderLifecycleMode = if (isOneTime) BinderLifecycleMode.START_STOP else BinderLifecycleMode.CREATE_DESTROY,
    mainContext: CoroutineContext = Dispatchers.Main,
    builder: BindingsBuilder.() -> Unit,
): Binder = lifecycle.bindCompat(isOneTime, mode, mainContext, builder)
