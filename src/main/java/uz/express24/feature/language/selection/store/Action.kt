/*
 * Bootstrapper action type that the executor's CoroutineExecutor signature requires.
 */
package uz.express24.feature.language.selection.store

sealed interface Action
