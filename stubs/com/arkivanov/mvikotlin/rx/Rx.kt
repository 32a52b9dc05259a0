// Stand-in for MVIKotlin 3.0.2 (not served by the registry): only the members this app calls.
package com.arkivanov.mvikotlin.rx

/**
 * Observer and Disposable factories; each Disposable runs its onDispose at most once.
 */
interface Observer<in T> {
    fun onNext(value: T)
    fun onComplete()
}

interface Disposable {
    val isDisposed: Boolean
    fun dispose()
}

fun <T> observer(onComplete: (() -> Unit)? = null, onNext: ((T) -> Unit)? = null): Observer<T> =
    object : Observer<T> {
        override fun onNext(value: T) {
            onNext?.invoke(value)
        }

        override fun onComplete() {
            onComplete?.invoke()
        }
    }

fun Disposable(onDispose: () -> Unit = {}): Disposable =
    object : Disposable {
        override var isDisposed: Boolean = false
            private set

        override fun dispose() {
            if (isDisposed) return
            isDisposed = true
            onDispose()
        }
    }
