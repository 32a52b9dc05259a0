/*
 * Marks types that expose an output Consumer that others can collect from.
 */
package uz.express24.arch.ribs.connector

import uz.express24.arch.ribs.connector.io.Consumer

interface Connectable<Output> {
    val output: Consumer<Output>
}
