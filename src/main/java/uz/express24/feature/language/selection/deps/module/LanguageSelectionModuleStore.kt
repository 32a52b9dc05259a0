/*
 * Provides the selection store and keeps it in the build context's instance keeper. That keeper
 * returns the same store for as long as it is retained.
 */
package uz.express24.feature.language.selection.deps.module

import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.core.store.StoreFactory

import me.tatarka.inject.annotations.Provides

import uz.express24.arch.ribs.context.BuildContext
import uz.express24.data.manager.resource.ResourceManager
import uz.express24.feature.language.selection.store.LanguageSelectionExecutor
import uz.express24.feature.language.selection.store.LanguageSelectionStore
import uz.express24.feature.language.selection.store.LanguageSelectionStoreImpl

interface LanguageSelectionModuleStore {

    @Provides
    fun languageSelectionStore(
        buildContext: BuildContext,
        executor: LanguageSelectionExecutor,
        resourceManager: ResourceManager,
        storeFactory: StoreFactory
    ): LanguageSelectionStore {
        // getStore keys the store by the LanguageSelectionStoreImpl class. The lambda runs only
        // when no store is kept yet. Later calls return the kept store and ignore the new
        // executor, resources and factory passed in.
        return buildContext.instanceKeeper.getStore(LanguageSelectionStoreImpl::class) {
            LanguageSelectionStoreImpl(
                executor = executor,
                resourceManager = resourceManager,
                storeFactory = storeFactory
            )
        }
    }
}
