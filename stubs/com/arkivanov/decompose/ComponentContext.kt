// Stand-in for Decompose 0.8.0 (not served by the registry): only the members this app calls.
package com.arkivanov.decompose

import android.os.Bundle
import com.arkivanov.decompose.internal.ChildBackPressedHandler
import com.arkivanov.decompose.internal.InstanceKeeperHolder
import com.arkivanov.essenty.backpressed.BackPressedDispatcher
import com.arkivanov.essenty.backpressed.BackPressedHandler
import com.arkivanov.essenty.backpressed.BackPressedHandlerOwner
import com.arkivanov.essenty.instancekeeper.InstanceKeeper
import com.arkivanov.essenty.instancekeeper.InstanceKeeperDispatcher
import com.arkivanov.essenty.instancekeeper.InstanceKeeperOwner
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.LifecycleOwner
import com.arkivanov.essenty.statekeeper.StateKeeper
import com.arkivanov.essenty.statekeeper.StateKeeperDispatcher
import com.arkivanov.essenty.statekeeper.StateKeeperOwner

interface ComponentContext : LifecycleOwner, StateKeeperOwner, InstanceKeeperOwner, BackPressedHandlerOwner

class DefaultComponentContext(
    override val lifecycle: Lifecycle,
    stateKeeper: StateKeeper? = null,
    instanceKeeper: InstanceKeeper? = null,
    backPressedHandler: BackPressedHandler? = null,
) : ComponentContext {

    override val stateKeeper: StateKeeper = stateKeeper ?: StateKeeperDispatcher()

    override val instanceKeeper: InstanceKeeper = instanceKeeper
        ?: InstanceKeeperDispatcher().also { keeper ->
            lifecycle.subscribe(object : Lifecycle.Callbacks {
                override fun onDestroy() = keeper.destroy()
            })
        }

    override val backPressedHandler: BackPressedHandler = backPressedHandler ?: BackPressedDispatcher()
}

/**
 * A child context under [key]: it shares this lifecycle, saves its state inside this state keeper,
 * keeps its instances inside this instance keeper and registers its back handlers in this one.
 */
fun ComponentContext.childContext(key: String): ComponentContext {
    // This stub's childContext takes only a key, so the child always shares this lifecycle.
    // Decompose's own childContext also accepts an optional lifecycle that the child context
    // follows.
    val parentStateKeeper = stateKeeper
    val childStateKeeper = StateKeeperDispatcher(parentStateKeeper.consume(key, Bundle::class))
    parentStateKeeper.register(key) { childStateKeeper.save() }

    val holder = instanceKeeper.get(key) as? InstanceKeeperHolder
        ?: InstanceKeeperHolder().also { instanceKeeper.put(key, it) }

    val childBackPressedHandler = ChildBackPressedHandler(backPressedHandler)

    lifecycle.subscribe(object : Lifecycle.Callbacks {
        override fun onDestroy() {
            parentStateKeeper.unregister(key)
            childBackPressedHandler.detach()
        }
    })

    return DefaultComponentContext(
        lifecycle = lifecycle,
        stateKeeper = childStateKeeper,
        instanceKeeper = holder.instanceKeeper,
        backPressedHandler = childBackPressedHandler,
    )
}
