/*
 * Exposes an MVIKotlin store's state as a Decompose Value: reading value returns the current
 * state, and each observer gets its own states subscription, stored in a map keyed by that
 * observer.
 */
package uz.express24.arch.mvi.utils.store

import com.arkivanov.decompose.value.Value
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.rx.Disposable

fun <T : Any> Store<*, T, *>.asValue(): Value<T> = object : Value<T>() {
    private var disposables = mapOf<(T) -> Unit, Disposable>()
    override val value: T
        get() = state

    override fun subscribe(observer: (T) -> Unit) {
        disposables += observer to states(com.arkivanov.mvikotlin.rx.observer(onNext = observer))
    }

    // An unknown observer is ignored; a known one is removed from the map before its subscription
    // is disposed.
    override fun unsubscribe(observer: (T) -> Unit) {
        disposables[observer]?.apply {
            disposables -= observer
            dispose()
        }
    }
}
