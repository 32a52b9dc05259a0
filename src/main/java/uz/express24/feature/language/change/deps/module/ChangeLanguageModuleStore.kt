/*
 * Supplies the change-language store to the dependency graph. The store is kept in the build
 * context's instance keeper, so it outlives the component that uses it. The store is also given
 * the build context's state keeper.
 */
package uz.express24.feature.language.change.deps.module

import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.core.store.StoreFactory

import me.tatarka.inject.annotations.Provides

import uz.express24.arch.ribs.context.BuildContext
import uz.express24.data.manager.language.LanguageManager
import uz.express24.data.manager.resource.ResourceManager
import uz.express24.feature.language.change.store.ChangeLanguageBootstrapper
import uz.express24.feature.language.change.store.ChangeLanguageExecutor
import uz.express24.feature.language.change.store.ChangeLanguageStore
import uz.express24.feature.language.change.store.ChangeLanguageStoreImpl

interface ChangeLanguageModuleStore {

    /**
     * The store is created only when the instance keeper holds none for this type. On recreation
     * the kept store is returned, and the bootstrapper, executor and managers injected at that
     * moment go unused.
     */
    @Provides
    fun changeLanguageStore(
        bootstrapper: ChangeLanguageBootstrapper,
        buildContext: BuildContext,
        executor: ChangeLanguageExecutor,
        languageManager: LanguageManager,
        resourceManager: ResourceManager,
        storeFactory: StoreFactory,
    ): ChangeLanguageStore = buildContext.instanceKeeper.getStore<ChangeLanguageStoreImpl> {
        ChangeLanguageStoreImpl(
            bootstrapper = bootstrapper,
            languageManager = languageManager,
            resourceManager = resourceManager,
            storeFactory = storeFactory,
            stateKeeper = buildContext.stateKeeper,
            executor = executor,
        )
    }
}
