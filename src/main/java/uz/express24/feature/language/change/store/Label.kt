/*
 * One-off UI events that the executor publishes for opening, closing and finishing.
 */
package uz.express24.feature.language.change.store

import uz.express24.data.mapper.MapperContext

sealed interface Label : MapperContext {

    object OpenContentOverlay : Label

    object CloseContentOverlay : Label

    object FinishChangeLanguage : Label
}
