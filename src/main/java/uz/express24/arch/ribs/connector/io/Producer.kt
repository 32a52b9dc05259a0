/*
 * Defines the write side; create hands out a Relay, which Connector also accepts as input.
 */
package uz.express24.arch.ribs.connector.io

import uz.express24.arch.ribs.connector.relay.Relay

abstract class Producer<in T> {
    companion object {
        fun <T> create(): Producer<T> = Relay()
    }

    abstract suspend fun emit(value: T)
    abstract fun tryEmit(value: T)
}
