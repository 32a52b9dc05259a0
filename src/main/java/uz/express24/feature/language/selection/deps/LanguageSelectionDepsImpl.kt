/*
 * Declares the feature's dependency component. The build context is provided for injection, and
 * the parent deps are marked as a component so their members can be injected. The RIB and store
 * modules are combined here. rib exposes the interactor as the public LanguageSelection. Callers
 * obtain an instance through the companion, which delegates to the concrete implementation.
 */
package uz.express24.feature.language.selection.deps

import com.arkivanov.mvikotlin.core.store.StoreFactory

import me.tatarka.inject.annotations.Component
import me.tatarka.inject.annotations.Provides

import uz.express24.arch.ribs.context.BuildContext
import uz.express24.data.manager.resource.ResourceManager
import uz.express24.feature.language.selection.deps.module.LanguageSelectionModuleRibs
import uz.express24.feature.language.selection.deps.module.LanguageSelectionModuleStore
import uz.express24.feature.language.selection.deps.scope.LanguageSelectionScope
import uz.express24.feature.language.selection.rib.LanguageSelection
import uz.express24.feature.language.selection.store.LanguageSelectionExecutor
import uz.express24.feature.language.selection.store.LanguageSelectionStore

@Component
@LanguageSelectionScope
abstract class LanguageSelectionDepsImpl(
    @get:Provides protected val context: BuildContext,
    @Component protected val deps: LanguageSelectionDeps
) : LanguageSelectionModuleRibs, LanguageSelectionModuleStore {

    /**
     * Reads go through the interactor getter, so each access yields a new interactor object.
     */
    val rib: LanguageSelection
        get() = languageSelectionInteractor

    /**
     * Forwards unchanged to the module's default body, so the store is still fetched through the
     * instance keeper.
     */
    @Provides
    override fun languageSelectionStore(
        buildContext: BuildContext,
        executor: LanguageSelectionExecutor,
        resourceManager: ResourceManager,
        storeFactory: StoreFactory
    ): LanguageSelectionStore {
        return super.languageSelectionStore(
            buildContext,
            executor,
            resourceManager,
            storeFactory
        )
    }

    companion object {
        fun create(context: BuildContext, deps: LanguageSelectionDeps): LanguageSelectionDepsImpl =
            LanguageSelectionDepsImpl::class.create(context, deps)
    }
}
