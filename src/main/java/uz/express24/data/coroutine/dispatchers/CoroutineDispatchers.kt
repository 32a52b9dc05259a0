/*
 * Groups four coroutine dispatchers behind one interface so they can be passed in as a single
 * dependency.
 */
package uz.express24.data.coroutine.dispatchers

import kotlinx.coroutines.CoroutineDispatcher

interface CoroutineDispatchers {
    val default: CoroutineDispatcher
    val io: CoroutineDispatcher
    val main: CoroutineDispatcher
    val unconfined: CoroutineDispatcher
}
