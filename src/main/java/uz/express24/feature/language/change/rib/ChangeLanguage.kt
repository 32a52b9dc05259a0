/*
 * Defines the change-language component. It exposes its state and its child stack, and takes four
 * UI callbacks. It can emit a single output, which says the flow has finished.
 */
package uz.express24.feature.language.change.rib

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value

import uz.express24.arch.ribs.Rib
import uz.express24.data.mapper.MapperContext
import uz.express24.data.shared.model.language.Language
import uz.express24.feature.language.change.store.ChangeLanguageState

interface ChangeLanguage : Rib<ChangeLanguage.Output> {

    /**
     * The stack holds one of two children: NoneChild when nothing is shown, or ContentChild when
     * the language content is shown.
     */
    val childStack: Value<ChildStack<*, Child>>

    val state: Value<ChangeLanguageState>

    fun onCloseChangeLanguage()

    fun onFinishChangeLanguage()

    fun onLanguageSelected(language: Language)

    fun onRequestChangeLanguage()

    interface Input : MapperContext

    sealed interface Output : MapperContext {

        object ChangeLanguageFinished : Output
    }

    sealed interface Child {

        object NoneChild : Child
        object ContentChild : Child
    }
}
