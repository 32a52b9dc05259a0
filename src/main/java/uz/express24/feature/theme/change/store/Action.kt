/*
 * Defines the only internal action, sent by the bootstrapper to the executor.
 */
package uz.express24.feature.theme.change.store

sealed interface Action {

  object OpenContentOverlay : Action
}
