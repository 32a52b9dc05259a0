// Stand-in for MVIKotlin 3.0.2 (not served by the registry): only the members this app calls.
package com.arkivanov.mvikotlin.main.store

import com.arkivanov.mvikotlin.core.store.Bootstrapper
import com.arkivanov.mvikotlin.core.store.Executor
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer

/**
 * Builds a store that keeps state and observer lists itself: reduced messages go to state
 * observers, labels to label observers, and dispose ends bootstrapper and executor, then completes
 * every observer; afterwards intents, actions, messages and labels are dropped. Unlike MVIKotlin's
 * DefaultStore, nothing here asserts the main thread.
 */
class DefaultStoreFactory : StoreFactory {

    override fun <Intent : Any, Action : Any, Message : Any, State : Any, Label : Any> create(
        name: String?,
        autoInit: Boolean,
        initialState: State,
        bootstrapper: Bootstrapper<Action>?,
        executorFactory: () -> Executor<Intent, Action, State, Message, Label>,
        reducer: Reducer<State, Message>,
    ): Store<Intent, State, Label> =
        DefaultStore(initialState, bootstrapper, executorFactory(), reducer)
            .also { if (autoInit) it.init() }
}

private class DefaultStore<Intent : Any, Action : Any, Message : Any, State : Any, Label : Any>(
    initialState: State,
    private val bootstrapper: Bootstrapper<Action>?,
    private val executor: Executor<Intent, Action, State, Message, Label>,
    private val reducer: Reducer<State, Message>,
) : Store<Intent, State, Label> {

    private var stateObservers: List<Observer<State>> = emptyList()
    private var labelObservers: List<Observer<Label>> = emptyList()
    private var isInitialized = false

    override var state: State = initialState
        private set

    override var isDisposed: Boolean = false
        private set

    override fun states(observer: Observer<State>): Disposable {
        if (isDisposed) {
            observer.onComplete()
            return Disposable()
        }
        stateObservers += observer
        observer.onNext(state)
        return Disposable { stateObservers -= observer }
    }

    override fun labels(observer: Observer<Label>): Disposable {
        if (isDisposed) {
            observer.onComplete()
            return Disposable()
        }
        labelObservers += observer
        return Disposable { labelObservers -= observer }
    }

    override fun accept(intent: Intent) {
        if (isDisposed) return
        executor.executeIntent(intent)
    }

    override fun init() {
        if (isInitialized || isDisposed) return
        isInitialized = true
        executor.init(object : Executor.Callbacks<State, Message, Label> {
            override val state: State get() = this@DefaultStore.state

            override fun onMessage(message: Message) = reduce(message)

            override fun onLabel(label: Label) {
                if (isDisposed) return
                labelObservers.forEach { it.onNext(label) }
            }
        })
        bootstrapper?.run {
            init { action -> if (!isDisposed) executor.executeAction(action) }
            invoke()
        }
    }

    private fun reduce(message: Message) {
        if (isDisposed) return
        val newState = with(reducer) { state.reduce(message) }
        state = newState
        stateObservers.forEach { it.onNext(newState) }
    }

    override fun dispose() {
        if (isDisposed) return
        isDisposed = true
        bootstrapper?.dispose()
        executor.dispose()
        val states = stateObservers
        val labels = labelObservers
        stateObservers = emptyList()
        labelObservers = emptyList()
        states.forEach(Observer<State>::onComplete)
        labels.forEach(Observer<Label>::onComplete)
    }
}
