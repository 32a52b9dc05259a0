/*
 * The four user actions the interactor forwards to the executor.
 */
package uz.express24.feature.overlay.dialog.store

sealed interface Intent {
    object CancelDialog : Intent

    object SelectBackPressButton : Intent

    object SelectNegativeButton : Intent

    object SelectPositiveButton : Intent
}
