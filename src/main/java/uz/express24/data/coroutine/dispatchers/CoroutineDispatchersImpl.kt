/*
 * Maps each property to the matching kotlinx.coroutines Dispatchers instance, fixed when the
 * object is built.
 */
package uz.express24.data.coroutine.dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class CoroutineDispatchersImpl : CoroutineDispatchers {
    override val default: CoroutineDispatcher = Dispatchers.Default
    override val io: CoroutineDispatcher = Dispatchers.IO
    /**
     * Dispatchers.Main needs a platform main dispatcher, so dispatching to it without one, as in
     * plain JVM tests, fails.
     */
    override val main: CoroutineDispatcher = Dispatchers.Main
    override val unconfined: CoroutineDispatcher = Dispatchers.Unconfined
}
