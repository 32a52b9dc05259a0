/*
 * Drives the shared change-theme stack from the store. Store labels are turned into configurations
 * by toConfig. A back-press handler sends the close intent, and its unregisterWhen check is keyed
 * to the NoneChild.
 */
package uz.express24.feature.theme.change.rib

import com.arkivanov.decompose.router.stack.replaceCurrent
import me.tatarka.inject.annotations.Inject
import uz.express24.arch.ribs.context.BuildContext
import uz.express24.arch.ribs.plugin.RibStackPlugin
import uz.express24.feature.theme.change.data.mapper.rib.toConfig
import uz.express24.feature.theme.change.store.ChangeThemeStore
import uz.express24.feature.theme.change.store.Intent

@Inject
class ChangeThemeStackPlugin(
    buildContext: BuildContext,
    private val stack: ChangeThemeStack,
    private val store: ChangeThemeStore,
) : RibStackPlugin<ChangeThemeStack.Config, ChangeTheme.Child>(
    buildContext = buildContext,
    ribStack = stack,
) {

    // Closes the content overlay and consumes the back press
    private val backPressHandler = {
        store.accept(Intent.CloseContentOverlay)
        true
    }

    override fun onBuild() {
        store.tryPublishLabels(
            mapper = { toConfig() }
        ) {
            // replaceCurrent swaps the top configuration instead of pushing one. The stack
            // therefore keeps the single entry it started with as NoneConfig.
            stack.replaceCurrent(this)
        }
        backPressHandler.unregisterWhen {
            it is ChangeTheme.Child.NoneChild
        }
    }

}
