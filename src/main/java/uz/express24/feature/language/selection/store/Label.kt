/*
 * One-shot events the store emits; the interactor maps them to outputs.
 */
package uz.express24.feature.language.selection.store

import uz.express24.data.mapper.MapperContext

sealed interface Label : MapperContext {

    object FinishLanguageSelection : Label
}
