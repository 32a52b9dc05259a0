// Stand-in for Decompose 0.8.0 (not served by the registry): internals of the stand-in.
package com.arkivanov.decompose.internal

import com.arkivanov.decompose.value.Value

/** A [Value] that can be set; a value set while observers are being told the last one is delivered after it. */
internal class MutableValueImpl<T : Any>(initialValue: T) : Value<T>() {

    private var observers: Set<(T) -> Unit> = emptySet()
    private var isNotifying = false
    private var isPending = false

    override var value: T = initialValue
        set(value) {
            field = value
            if (isNotifying) {
                isPending = true
                return
            }
            isNotifying = true
            try {
                do {
                    isPending = false
                    val current = field
                    for (observer in observers) {
                        if (isPending) break
                        observer(current)
                    }
                } while (isPending)
            } finally {
                isNotifying = false
            }
        }

    override fun subscribe(observer: (T) -> Unit) {
        if (observer in observers) return
        observers += observer
        observer(value)
    }

    override fun unsubscribe(observer: (T) -> Unit) {
        observers -= observer
    }
}

/** A read-only view of this value through [mapper]. */
internal fun <T : Any, R : Any> Value<T>.map(mapper: (T) -> R): Value<R> {
    val source = this
    return object : Value<R>() {
        private val observers = HashMap<(R) -> Unit, (T) -> Unit>()

        override val value: R get() = mapper(source.value)

        override fun subscribe(observer: (R) -> Unit) {
            if (observer in observers) return
            val sourceObserver: (T) -> Unit = { observer(mapper(it)) }
            observers[observer] = sourceObserver
            source.subscribe(sourceObserver)
        }

        override fun unsubscribe(observer: (R) -> Unit) {
            observers.remove(observer)?.let(source::unsubscribe)
        }
    }
}
