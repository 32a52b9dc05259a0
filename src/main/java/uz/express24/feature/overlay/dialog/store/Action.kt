/*
 * Sealed type filling DialogExecutor's Action type parameter.
 */
package uz.express24.feature.overlay.dialog.store

sealed interface Action
