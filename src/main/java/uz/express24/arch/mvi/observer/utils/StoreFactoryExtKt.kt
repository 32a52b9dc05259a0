/*
 * Adds a StoreFactory.create variant that takes a StoreObserver. It builds the store around an
 * ObservableExecutor, so the observer sees the executor's traffic. All other arguments go
 * unchanged to the factory's own create.
 */
package uz.express24.arch.mvi.observer.utils

import com.arkivanov.mvikotlin.core.store.Bootstrapper
import com.arkivanov.mvikotlin.core.store.Executor
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory

import uz.express24.arch.mvi.observer.ObservableExecutor
import uz.express24.arch.mvi.observer.StoreObserver

public fun <
        Intent : Any,
        Action : Any,
        Message : Any,
        State : Any,
        Label: Any
        > StoreFactory.create(
    name: String? = null,
    autoInit: Boolean = true,
    initialState: State,
    bootstrapper: Bootstrapper<Action>? = null,
    executorFactory: () -> Executor<in Intent, in Action, in State, Message, Label>,

    reducer: Reducer<State, in Message>? = null,
    observer: StoreObserver<Intent, Action, Message, Label>,

    ): Store<Intent, State, Label> {
    // executorFactory is called once, right here. The lambda given to the store then returns this
    // same wrapped instance every time the store calls it.
    val executor = ObservableExecutor(executorFactory(), observer)
    // With no reducer, the create overload that takes none is chosen. Otherwise the reducer is
    // passed through as given.
    return if (reducer == null) {
        return create(
            name = name,
            autoInit = autoInit,
            initialState = initialState,
            bootstrapper = bootstrapper,
            executorFactory = { executor }
        )
    } else {
        create(
            name = name,
            autoInit = autoInit,
            initialState = initialState,
            bootstrapper = bootstrapper,
            executorFactory = { executor },
            reducer = reducer
        )
    }
}
