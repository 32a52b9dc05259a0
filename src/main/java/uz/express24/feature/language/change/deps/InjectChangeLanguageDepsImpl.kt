/*
 * Concrete component that wires the feature by hand. Scoped instances live in a LazyMap, and only
 * the stack is kept there, so the interactor and the plugin share one stack. The store, interactor
 * and plugin getters construct new objects on every read, and each store gets its own bootstrapper
 * and executor. Reading rib and plugins therefore gives the interactor and plugin separate stores
 * that share the same stack.
 */
package uz.express24.feature.language.change.deps

import kotlin.reflect.KClass

import me.tatarka.inject.internal.LazyMap
import me.tatarka.inject.internal.ScopedComponent

import uz.express24.arch.ribs.context.BuildContext
import uz.express24.feature.language.change.rib.ChangeLanguageInteractor
import uz.express24.feature.language.change.rib.ChangeLanguageStack
import uz.express24.feature.language.change.rib.ChangeLanguageStackPlugin
import uz.express24.feature.language.change.store.ChangeLanguageBootstrapper
import uz.express24.feature.language.change.store.ChangeLanguageExecutor
import uz.express24.feature.language.change.store.ChangeLanguageStore

class InjectChangeLanguageDepsImpl(
    context: BuildContext,
    deps: ChangeLanguageDeps,
) : ChangeLanguageDepsImpl(
    context = context,
    deps = deps
),
    ScopedComponent {

    /**
     * Holds scoped instances by key, creating each one on its first get.
     */
    override val _scoped: LazyMap = LazyMap()

    // One stack instance per component scope
    private val changeLanguageStack: ChangeLanguageStack
        get() = _scoped.get("uz.express24.feature.language.change.rib.ChangeLanguageStack") {
            // Runs only on the first read of this component. Later reads return the same stack.
            ChangeLanguageStack(context)
        }

    private val changeLanguageStore: ChangeLanguageStore
        get() = changeLanguageStore(
            bootstrapper = ChangeLanguageBootstrapper(deps.coroutineDispatchers),
            context = context,
            executor = ChangeLanguageExecutor(
                deps.coroutineDispatchers,
                deps.languageManager,
                deps.oneSignalManager,
            ),
            languageManager = deps.languageManager,
            resourceManager = deps.resourceManager,
            storeFactory = deps.storeFactory
        )

    override val changeLanguageInteractor: ChangeLanguageInteractor
        get() = ChangeLanguageInteractor(
            context,
            changeLanguageStack,
            changeLanguageStore
        )

    override val changeLanguageStackPlugin: ChangeLanguageStackPlugin
        get() = ChangeLanguageStackPlugin(
            context,
            changeLanguageStack,
            changeLanguageStore
        )
}

/**
 * Called by ChangeLanguageDepsImpl.create and always returns the injected subclass.
 */
fun KClass<ChangeLanguageDepsImpl>.create(
    context: BuildContext,
    deps: ChangeLanguageDeps,
): ChangeLanguageDepsImpl = InjectChangeLanguageDepsImpl(context, deps)
