// Stand-in for MVIKotlin 3.0.2 (not served by the registry): only the members this app calls.
package com.arkivanov.mvikotlin.core.store

import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer

interface Store<in Intent : Any, out State : Any, out Label : Any> {

    val state: State

    val isDisposed: Boolean

    /** The observer gets the current state at once, then every new one. */
    fun states(observer: Observer<State>): Disposable

    fun labels(observer: Observer<Label>): Disposable

    fun accept(intent: Intent)

    /** Starts the executor and the bootstrapper (called by the factory when autoInit is true). */
    fun init()

    fun dispose()
}

interface StoreFactory {

    fun <Intent : Any, Action : Any, Message : Any, State : Any, Label : Any> create(
        name: String? = null,
        autoInit: Boolean = true,
        initialState: State,
        bootstrapper: Bootstrapper<Action>? = null,
        executorFactory: () -> Executor<Intent, Action, State, Message, Label>,
        @Suppress("UNCHECKED_CAST")
        reducer: Reducer<State, Message> = bypassReducer as Reducer<State, Message>,
    ): Store<Intent, State, Label>
}

private val bypassReducer: Reducer<Any, Any> = Reducer { this }

/** Produces actions for the executor when the store starts. */
interface Bootstrapper<out Action : Any> {

    fun init(actionConsumer: (Action) -> Unit)

    operator fun invoke()

    fun dispose()
}

/** Turns intents and actions into messages (for the reducer) and labels (for the outside). */
interface Executor<in Intent : Any, in Action : Any, in State : Any, Message : Any, Label : Any> {

    fun init(callbacks: Callbacks<State, Message, Label>)

    fun executeIntent(intent: Intent)

    fun executeAction(action: Action)

    fun dispose()

    interface Callbacks<out State, in Message, in Label> {
        val state: State

        fun onMessage(message: Message)

        fun onLabel(label: Label)
    }
}

fun interface Reducer<State, in Message> {
    fun State.reduce(msg: Message): State
}
