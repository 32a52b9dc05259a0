/*
 * Base class for plugins built alongside a RIB, sharing its component's lifecycle and offering
 * receiver-style helpers that register or unregister a Boolean-returning lambda as a back-press
 * callback.
 */
package uz.express24.arch.ribs.plugin

import com.arkivanov.essenty.lifecycle.LifecycleOwner
import uz.express24.arch.ribs.context.BuildContext

open class RibPlugin(
    private val buildContext: BuildContext,
) : LifecycleOwner by buildContext.componentContext {
    protected fun (() -> Boolean).register() {
        buildContext.componentContext.backPressedHandler.register(this)
    }

    protected fun (() -> Boolean).unregister() {
        buildContext.componentContext.backPressedHandler.unregister(this)
    }

    open fun onBuild(): Unit = Unit
}
