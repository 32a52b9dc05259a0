/*
 * Connects the rib to its MVI store: UI calls become store intents, store state is exposed for
 * observation, and store labels are mapped with toOutput when the rib is built.
 */
package uz.express24.feature.language.selection.rib

import com.arkivanov.decompose.value.Value
import me.tatarka.inject.annotations.Inject
import uz.express24.arch.mvi.utils.store.asValue
import uz.express24.arch.ribs.context.BuildContext
import uz.express24.arch.ribs.interactor.RibInteractor
import uz.express24.data.shared.model.language.Language
import uz.express24.feature.language.selection.data.mapper.rib.toOutput
import uz.express24.feature.language.selection.store.Intent
import uz.express24.feature.language.selection.store.LanguageSelectionState
import uz.express24.feature.language.selection.store.LanguageSelectionStore

@Inject
class LanguageSelectionInteractor(
    buildContext: BuildContext,
    private val store: LanguageSelectionStore
) : RibInteractor<LanguageSelection.Input, LanguageSelection.Output>(buildContext), LanguageSelection {

    /**
     * Wraps the store so observers see each state it holds through the decompose Value API.
     */
    override val state: Value<LanguageSelectionState> = store.asValue()

    /**
     * Registers label handling during build so store labels reach callers as rib outputs.
     */
    override fun onBuild() {
        store.publishLabels { label -> label.toOutput() }
    }

    override fun onLanguageSelected(language: Language) {
        store.accept(Intent.LanguageSelected(language))
    }
}
