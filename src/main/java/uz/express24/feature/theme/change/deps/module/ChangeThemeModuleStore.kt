/*
 * Supplies the change-theme store to the kotlin-inject graph. It builds the store from the
 * bootstrapper, executor, managers and store factory, and ties it to the holders of the build
 * context.
 */
package uz.express24.feature.theme.change.deps.module

import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.core.store.StoreFactory
import me.tatarka.inject.annotations.Provides
import uz.express24.arch.ribs.context.BuildContext
import uz.express24.data.manager.resource.ResourceManager
import uz.express24.data.manager.theme.ThemeManager
import uz.express24.feature.theme.change.store.ChangeThemeBootstrapper
import uz.express24.feature.theme.change.store.ChangeThemeExecutor
import uz.express24.feature.theme.change.store.ChangeThemeStore
import uz.express24.feature.theme.change.store.ChangeThemeStoreImpl

interface ChangeThemeModuleStore {

    /**
     * The store is fetched through the build context's instance keeper, so the block runs only
     * when no store is kept yet. A kept store is reused with its state when the component is
     * rebuilt, and in that case the arguments of the later call go unused.
     */
    @Provides
    fun changeThemeStore(
        bootstrapper: ChangeThemeBootstrapper,
        buildContext: BuildContext,
        executor: ChangeThemeExecutor,
        resourceManager: ResourceManager,
        storeFactory: StoreFactory,
        themeManager: ThemeManager,
    ): ChangeThemeStore = buildContext.instanceKeeper.getStore {
        ChangeThemeStoreImpl(
            bootstrapper = bootstrapper,
            executor = executor,
            resourceManager = resourceManager,
            storeFactory = storeFactory,
            stateKeeper = buildContext.stateKeeper,
            themeManager = themeManager,
        )
    }

}
