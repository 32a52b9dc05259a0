/*
 * One-shot outputs the executor publishes to open, close or finish the overlay.
 */
package uz.express24.feature.theme.change.store

import uz.express24.data.mapper.MapperContext

sealed interface Label : MapperContext {

  object OpenContentOverlay : Label

  object CloseContentOverlay : Label

  object FinishChangeTheme : Label
}
