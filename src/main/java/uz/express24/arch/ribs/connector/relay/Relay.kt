/*
 * Bridges Producer and Consumer over one rendezvous channel, so each value passes from an emitter
 * to whichever collector is receiving.
 */
package uz.express24.arch.ribs.connector.relay

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import uz.express24.arch.ribs.connector.io.Consumer
import uz.express24.arch.ribs.connector.io.Producer

class Relay<T> : Producer<T>(), Consumer<T> {
    private val channel: Channel<T> = Channel()

    /**
     * Suspends until a collector takes the value.
     */
    override suspend fun emit(value: T) {
        channel.send(value)
    }

    override fun tryEmit(value: T) {
        // With no collector waiting, the rendezvous channel rejects the value and it is dropped.
        channel.trySend(value)
    }

    override fun invoke(): Flow<T> {
        return channel.receiveAsFlow()
    }
}
