/*
 * Wraps another executor and reports every intent and action it runs, and every message and label
 * it emits, to a StoreObserver. Intents and actions are reported before the wrapped executor runs
 * them. Messages and labels are reported before they reach the store's callbacks. Dispose is
 * passed on without telling the observer.
 */
package uz.express24.arch.mvi.observer

import com.arkivanov.mvikotlin.core.store.Executor

public class ObservableExecutor<Intent : Any, Action : Any, State : Any, Message : Any, Label : Any>(
    delegate: Executor<Intent, Action, State, Message, Label>,
    private val observer: StoreObserver<Intent, Action, Message, Label>,
) : Executor<Intent, Action, State, Message, Label> {

    private val delegate = delegate

    override fun init(
        callbacks: Executor.Callbacks<State, Message, Label>
    ) {
        // The proxy callbacks read state from the store's callbacks on each access, so the
        // delegate always sees the current state.
        delegate.init(object : Executor.Callbacks<State, Message, Label> {
            override val state: State
                get() = callbacks.state

            override fun onMessage(message: Message) {
                observer.handleMessage(message)
                callbacks.onMessage(message)
            }

            override fun onLabel(label: Label) {
                observer.handleLabel(label)
                callbacks.onLabel(label)
            }
        })
    }

    override fun executeAction(action: Action) {
        observer.handleAction(action)
        delegate.executeAction(action)
    }

    override fun executeIntent(intent: Intent) {
        observer.handleIntent(intent)
        delegate.executeIntent(intent)
    }

    override fun dispose() {
        delegate.dispose()
    }
}
