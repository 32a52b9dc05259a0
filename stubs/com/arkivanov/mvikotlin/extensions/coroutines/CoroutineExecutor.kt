// Stand-in for MVIKotlin 3.0.2 (extensions-coroutines; not served by the registry): only the members this app calls.
package com.arkivanov.mvikotlin.extensions.coroutines

import com.arkivanov.mvikotlin.core.store.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/** An [Executor] with a coroutine [scope] (on [mainContext]) that is cancelled when the store is disposed. */
abstract class CoroutineExecutor<in Intent : Any, in Action : Any, in State : Any, Message : Any, Label : Any>(
    mainContext: CoroutineContext = Dispatchers.Main,
) : Executor<Intent, Action, State, Message, Label> {

    private lateinit var callbacks: Executor.Callbacks<State, Message, Label>
    private val getState: () -> State = { callbacks.state }

    protected val scope: CoroutineScope = CoroutineScope(mainContext)

    final override fun init(callbacks: Executor.Callbacks<State, Message, Label>) {
        this.callbacks = callbacks
    }

    final override fun executeIntent(intent: Intent) {
        executeIntent(intent, getState)
    }

    open fun executeIntent(intent: Intent, getState: () -> State) {
    }

    final override fun executeAction(action: Action) {
        executeAction(action, getState)
    }

    open fun executeAction(action: Action, getState: () -> State) {
    }

    override fun dispose() {
        scope.cancel()
    }

    /** Sends [message] to the reducer. */
    protected fun dispatch(message: Message) {
        callbacks.onMessage(message)
    }

    /** Emits [label] to the store's label observers. */
    protected fun publish(label: Label) {
        callbacks.onLabel(label)
    }
}
