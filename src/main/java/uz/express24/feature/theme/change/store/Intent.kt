/*
 * Inputs the executor handles: picking a theme, applying it, and closing or finishing the overlay.
 */
package uz.express24.feature.theme.change.store

import uz.express24.data.shared.model.theme.Theme

sealed interface Intent {

  object CloseContentOverlay : Intent

  object FinishChangeTheme : Intent

  class ThemeSelected(val theme: Theme) : Intent

  object RequestChangeTheme : Intent
}
