/*
 * Carries the chosen theme and its re-flagged renderer list from the executor to the reducer.
 */
package uz.express24.feature.theme.change.store

import uz.express24.data.shared.model.theme.Theme
import uz.express24.feature.theme.change.data.model.ThemeViewRenderer

sealed interface Message {

  class ThemeSelected(
    val theme: Theme,
    val themes: List<ThemeViewRenderer>,
  ) : Message
}
