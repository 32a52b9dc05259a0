/*
 * Defines a read side that yields its values as a Flow when invoked.
 */
package uz.express24.arch.ribs.connector.io

import kotlinx.coroutines.flow.Flow

interface Consumer<out T> {
    operator fun invoke(): Flow<T>
}
