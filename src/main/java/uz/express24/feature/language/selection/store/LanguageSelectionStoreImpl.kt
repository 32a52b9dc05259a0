/*
 * Creates the store through the injected factory under a fixed name and delegates every Store
 * member to it; the starting language list is built from resources once, when the store is
 * constructed.
 */
package uz.express24.feature.language.selection.store

import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import uz.express24.data.manager.resource.ResourceManager
import uz.express24.feature.language.selection.utils.buildLanguageViewRenderers

class LanguageSelectionStoreImpl(
    executor: LanguageSelectionExecutor,
    resourceManager: ResourceManager,
    storeFactory: StoreFactory
) : LanguageSelectionStore, Store<Intent, LanguageSelectionState, Label> by storeFactory.create(
    name = STORE_KEY,
    initialState = LanguageSelectionState(
        languages = buildLanguageViewRenderers(resourceManager)
    ),
    executorFactory = { executor },
) {

    private companion object {
        const val STORE_KEY = "language_selection_store"
    }
}
