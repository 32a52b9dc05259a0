/*
 * Turns store labels into navigation and handles back presses. Labels become stack configs, and
 * each one replaces the current entry, so the stack holds only one config at a time. Back presses
 * are turned into the store's overlay-close intent.
 */
package uz.express24.feature.language.change.rib

import com.arkivanov.decompose.router.stack.replaceCurrent
import me.tatarka.inject.annotations.Inject

import uz.express24.arch.ribs.context.BuildContext
import uz.express24.arch.ribs.plugin.RibStackPlugin
import uz.express24.feature.language.change.data.mapper.rib.toConfig
import uz.express24.feature.language.change.rib.ChangeLanguage.Child
import uz.express24.feature.language.change.rib.ChangeLanguageStack.Config
import uz.express24.feature.language.change.store.ChangeLanguageStore
import uz.express24.feature.language.change.store.Intent

@Inject
class ChangeLanguageStackPlugin(
    buildContext: BuildContext,
    private val stack: ChangeLanguageStack,
    private val store: ChangeLanguageStore,
) : RibStackPlugin<Config, Child>(
    buildContext = buildContext,
    ribStack = stack,
) {

    /**
     * Returning true marks the back press as handled, so it does not go on to other handlers.
     */
    private val backPressHandler: () -> Boolean = {
        store.accept(Intent.CloseContentOverlay)
        true
    }

    override fun onBuild() {
        // The mapped config replaces the current stack entry rather than being pushed on top. For
        // example, going from NoneConfig to ContentConfig leaves a single entry.
        store.tryPublishLabels(
            mapper = { toConfig() },
            navigation = stack::replaceCurrent,
        )

        // Back press closes the overlay; the handler is dropped while no content is shown
        backPressHandler.unregisterWhen { it is Child.NoneChild }
    }
}
