/*
 * Executor-to-reducer message type that the CoroutineExecutor signature requires.
 */
package uz.express24.feature.language.selection.store

sealed interface Message
