/*
 * Public contract of the language-selection rib: callers observe state, report a picked language
 * through onLanguageSelected, and receive Output values such as LanguageSelectionFinished.
 */
package uz.express24.feature.language.selection.rib

import com.arkivanov.decompose.value.Value
import uz.express24.arch.ribs.Rib
import uz.express24.data.mapper.MapperContext
import uz.express24.data.shared.model.language.Language
import uz.express24.feature.language.selection.store.LanguageSelectionState

interface LanguageSelection : Rib<LanguageSelection.Output> {

    val state: Value<LanguageSelectionState>

    fun onLanguageSelected(language: Language)

    interface Input : MapperContext

    sealed interface Output : MapperContext {
        object LanguageSelectionFinished : Output
    }
}
