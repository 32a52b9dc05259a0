/*
 * Lists what the theme-change feature needs from its host: a store factory, coroutine dispatchers,
 * resource access and the theme manager.
 */
package uz.express24.feature.theme.change.deps

import com.arkivanov.mvikotlin.core.store.StoreFactory
import uz.express24.data.coroutine.dispatchers.CoroutineDispatchers
import uz.express24.data.manager.resource.ResourceManager
import uz.express24.data.manager.theme.ThemeManager

interface ChangeThemeDeps {

    val storeFactory: StoreFactory

    val coroutineDispatchers: CoroutineDispatchers

    val resourceManager: ResourceManager

    val themeManager: ThemeManager
}
