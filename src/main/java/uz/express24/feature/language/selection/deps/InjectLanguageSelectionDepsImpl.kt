/*
 * Wires the selection feature by hand. A read of languageSelectionInteractor builds an interactor
 * around a store obtained through languageSelectionStore. A fresh executor made from the parent's
 * dispatchers, language manager and OneSignal manager goes into that call. The LazyMap satisfies
 * the scoped-component contract.
 */
package uz.express24.feature.language.selection.deps

import me.tatarka.inject.internal.LazyMap
import me.tatarka.inject.internal.ScopedComponent

import uz.express24.arch.ribs.context.BuildContext
import uz.express24.feature.language.selection.rib.LanguageSelectionInteractor
import uz.express24.feature.language.selection.store.LanguageSelectionExecutor

class InjectLanguageSelectionDepsImpl(
    context: BuildContext,
    deps: LanguageSelectionDeps
) : LanguageSelectionDepsImpl(context, deps), ScopedComponent {

    /**
     * This is a getter rather than a stored value, so every access constructs a new interactor and
     * executor. The store underneath can still be the kept one that the instance keeper returns.
     */
    override val languageSelectionInteractor: LanguageSelectionInteractor
        get() = LanguageSelectionInteractor(
            buildContext = context,
            store = languageSelectionStore(
                buildContext = context,
                executor = LanguageSelectionExecutor(
                    coroutineDispatchers = deps.coroutineDispatchers,
                    languageManager = deps.languageManager,
                    oneSignalManager = deps.oneSignalManager
                ),
                resourceManager = deps.resourceManager,
                storeFactory = deps.storeFactory
            )
        )

    override val _scoped: LazyMap = LazyMap()
}
