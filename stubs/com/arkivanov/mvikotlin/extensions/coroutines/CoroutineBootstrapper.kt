// Stand-in for MVIKotlin 3.0.2 (extensions-coroutines; not served by the registry): only the members this app calls.
package com.arkivanov.mvikotlin.extensions.coroutines

import com.arkivanov.mvikotlin.core.store.Bootstrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/** A [Bootstrapper] with a coroutine [scope] (on [mainContext]) that is cancelled when the store is disposed. */
abstract class CoroutineBootstrapper<Action : Any>(
    mainContext: CoroutineContext = Dispatchers.Main,
) : Bootstrapper<Action> {

    private lateinit var actionConsumer: (Action) -> Unit

    protected val scope: CoroutineScope = CoroutineScope(mainContext)

    final override fun init(actionConsumer: (Action) -> Unit) {
        this.actionConsumer = actionConsumer
    }

    /** Sends [action] to the executor. */
    protected fun dispatch(action: Action) {
        actionConsumer(action)
    }

    override fun dispose() {
        scope.cancel()
    }
}
