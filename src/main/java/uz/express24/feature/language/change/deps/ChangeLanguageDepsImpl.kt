/*
 * Defines the kotlin-inject component for the language-change feature, scoped by
 * ChangeLanguageScope. The BuildContext is offered as a binding, and the parent deps are marked
 * @Component so their members can satisfy dependencies. Callers get the feature node through rib
 * and its plugins through plugins. Instances are built through create, which returns the injected
 * subclass.
 */
package uz.express24.feature.language.change.deps

import com.arkivanov.mvikotlin.core.store.StoreFactory

import me.tatarka.inject.annotations.Component
import me.tatarka.inject.annotations.Provides

import uz.express24.arch.ribs.context.BuildContext
import uz.express24.arch.ribs.plugin.RibPlugin
import uz.express24.data.manager.language.LanguageManager
import uz.express24.data.manager.resource.ResourceManager
import uz.express24.feature.language.change.deps.module.ChangeLanguageModuleRibs
import uz.express24.feature.language.change.deps.module.ChangeLanguageModuleStore
import uz.express24.feature.language.change.deps.scope.ChangeLanguageScope
import uz.express24.feature.language.change.rib.ChangeLanguage
import uz.express24.feature.language.change.store.ChangeLanguageBootstrapper
import uz.express24.feature.language.change.store.ChangeLanguageExecutor
import uz.express24.feature.language.change.store.ChangeLanguageStore

@Component
@ChangeLanguageScope
abstract class ChangeLanguageDepsImpl(
    @get:Provides protected val context: BuildContext,
    @Component protected val deps: ChangeLanguageDeps,
) : ChangeLanguageModuleRibs,
    ChangeLanguageModuleStore {

    /**
     * Each read returns whatever changeLanguageInteractor yields. In InjectChangeLanguageDepsImpl
     * that getter builds a new interactor on every access.
     */
    val rib: ChangeLanguage
        get() = changeLanguageInteractor

    /**
     * A new one-element list on every read, holding only the stack plugin.
     */
    val plugins: List<RibPlugin>
        get() = listOf(changeLanguageStackPlugin)

    @Provides
    override fun changeLanguageStore(
        bootstrapper: ChangeLanguageBootstrapper,
        context: BuildContext,
        executor: ChangeLanguageExecutor,
        languageManager: LanguageManager,
        resourceManager: ResourceManager,
        storeFactory: StoreFactory
    ): ChangeLanguageStore = super.changeLanguageStore(
        bootstrapper = bootstrapper,
        buildContext = context,
        executor = executor,
        languageManager = languageManager,
        resourceManager = resourceManager,
        storeFactory = storeFactory
    )

    companion object {
        // Delegates to the KClass.create extension, which builds an InjectChangeLanguageDepsImpl.
        fun create(
            context: BuildContext,
            deps: ChangeLanguageDeps,
        ): ChangeLanguageDepsImpl = ChangeLanguageDepsImpl::class.create(context, deps)
    }
}
