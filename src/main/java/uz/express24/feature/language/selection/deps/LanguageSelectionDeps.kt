/*
 * Lists what the selection feature takes from its parent. These are dispatchers, language and
 * OneSignal managers, string resources and an MVIKotlin store factory, each read by the component
 * through its deps property.
 */
package uz.express24.feature.language.selection.deps

import com.arkivanov.mvikotlin.core.store.StoreFactory

import uz.express24.data.coroutine.dispatchers.CoroutineDispatchers
import uz.express24.data.manager.language.LanguageManager
import uz.express24.data.manager.onesignal.OneSignalManager
import uz.express24.data.manager.resource.ResourceManager

interface LanguageSelectionDeps {
    val coroutineDispatchers: CoroutineDispatchers
    val languageManager: LanguageManager
    val oneSignalManager: OneSignalManager
    val resourceManager: ResourceManager
    val storeFactory: StoreFactory
}
