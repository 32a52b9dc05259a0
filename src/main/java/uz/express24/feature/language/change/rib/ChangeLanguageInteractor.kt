/*
 * Links the UI-facing component to the change-language store. Each UI callback becomes exactly one
 * store intent. The state is read straight from the store, and the child stack comes from the
 * shared stack object. Store labels leave the component as outputs.
 */
package uz.express24.feature.language.change.rib

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value

import me.tatarka.inject.annotations.Inject

import uz.express24.arch.mvi.utils.store.asValue
import uz.express24.arch.ribs.context.BuildContext
import uz.express24.arch.ribs.interactor.RibInteractor
import uz.express24.data.shared.model.language.Language
import uz.express24.feature.language.change.data.mapper.rib.toOutput
import uz.express24.feature.language.change.store.ChangeLanguageState
import uz.express24.feature.language.change.store.ChangeLanguageStore
import uz.express24.feature.language.change.store.Intent

@Inject
class ChangeLanguageInteractor(
    buildContext: BuildContext,
    stack: ChangeLanguageStack,
    private val store: ChangeLanguageStore,
) : RibInteractor<ChangeLanguage.Input, ChangeLanguage.Output>(buildContext),
    ChangeLanguage {

    /**
     * This is the same stack instance that the stack plugin drives, so the child stack changes
     * when that plugin replaces the config.
     */
    override val childStack: Value<ChildStack<ChangeLanguageStack.Config, ChangeLanguage.Child>> = stack.childStack

    override val state: Value<ChangeLanguageState> = store.asValue()

    override fun onBuild() {
        // Labels from the store are mapped to component outputs through toOutput. This is the path
        // by which ChangeLanguageFinished reaches the parent.
        store.tryPublishLabels { it.toOutput() }
    }

    /**
     * This sends the same intent as the back press handler in the stack plugin, so closing from
     * the UI and pressing back act the same.
     */
    override fun onCloseChangeLanguage() {
        store.accept(Intent.CloseContentOverlay)
    }

    override fun onRequestChangeLanguage() {
        store.accept(Intent.RequestChangeLanguage)
    }

    override fun onLanguageSelected(language: Language) {
        store.accept(Intent.LanguageSelected(language))
    }

    override fun onFinishChangeLanguage() {
        store.accept(Intent.FinishChangeLanguage)
    }
}
