/*
 * Bootstrapper-to-executor action; its single case asks the executor to open the overlay.
 */
package uz.express24.feature.language.change.store

sealed interface Action {

    object OpenContentOverlay : Action
}
