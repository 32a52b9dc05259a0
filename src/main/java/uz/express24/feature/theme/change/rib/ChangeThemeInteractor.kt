/*
 * Connects the UI to the change-theme store. Each user action becomes one store intent. The store
 * state is exposed as an observable Value, and store labels are mapped to outputs through toOutput
 * once the rib is built. The child stack is taken from the same ChangeThemeStack that the stack
 * plugin drives.
 */
package uz.express24.feature.theme.change.rib

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import me.tatarka.inject.annotations.Inject
import uz.express24.arch.mvi.utils.store.asValue
import uz.express24.arch.ribs.context.BuildContext
import uz.express24.arch.ribs.interactor.RibInteractor
import uz.express24.data.shared.model.theme.Theme
import uz.express24.feature.theme.change.data.mapper.rib.toOutput
import uz.express24.feature.theme.change.store.ChangeThemeState
import uz.express24.feature.theme.change.store.ChangeThemeStore
import uz.express24.feature.theme.change.store.Intent

@Inject
class ChangeThemeInteractor(
    buildContext: BuildContext,
    stack: ChangeThemeStack,
    private val store: ChangeThemeStore,
) : RibInteractor<ChangeTheme.Input, ChangeTheme.Output>(buildContext), ChangeTheme {

    override val childStack = stack.childStack

    override val state = store.asValue()

    override fun onBuild() {
        store.tryPublishLabels(
            mapper = { it.toOutput() }
        )
    }

    override fun onCloseChangeTheme() {
        // Sends the same intent as the stack plugin's back-press handler, so a close button and a
        // back press both go through the one store rule.
        store.accept(Intent.CloseContentOverlay)
    }

    override fun onFinishChangeTheme() {
        store.accept(Intent.FinishChangeTheme)
    }

    override fun onRequestChangeTheme() {
        store.accept(Intent.RequestChangeTheme)
    }

    override fun onThemeSelected(
        theme: Theme,
    ) {
        store.accept(Intent.ThemeSelected(theme))
    }

}
