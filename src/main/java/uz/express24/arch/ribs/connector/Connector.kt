/*
 * Pairs an input Consumer with a fresh output Relay; a given input producer is reused only if it
 * is a Relay, and any other Producer makes construction fail.
 */
package uz.express24.arch.ribs.connector

import uz.express24.arch.ribs.connector.io.Consumer
import uz.express24.arch.ribs.connector.io.Producer
import uz.express24.arch.ribs.connector.relay.Relay

class Connector<Input, Output>(input: Producer<in Input>? = null) {

    internal val input: Consumer<Input>
    internal val output: Relay<Output>

    init {
        // The cast holds because Relay implements both Producer and Consumer.
        @Suppress("UNCHECKED_CAST")
        this.input = when (input) {
            null -> Relay<Input>()
            is Relay<*> -> input
            else -> error("Unsupported producer implementation, use a `Producer()` instead")
        } as Consumer<Input>
        output = Relay()
    }
}
