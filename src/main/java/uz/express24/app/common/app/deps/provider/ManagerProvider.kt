/*
 * Declares the app-wide managers, event flows, coroutine dispatchers, feature config and MVIKotlin
 * StoreFactory that an implementing component must expose as read-only properties. It holds no
 * logic, so consumers read these instances from the component instead of building them.
 */
package uz.express24.app.common.app.deps.provider

import com.arkivanov.mvikotlin.core.store.StoreFactory
import uz.express24.data.coroutine.dispatchers.CoroutineDispatchers
import uz.express24.data.feature.config.FeatureConfig
import uz.express24.data.manager.auth.AuthManager
import uz.express24.data.manager.auth.state.AuthStateFlow
import uz.express24.data.manager.language.ChangeLanguageEventFlow
import uz.express24.data.manager.language.LanguageManager
import uz.express24.data.manager.onesignal.OneSignalManager
import uz.express24.data.manager.resource.ResourceManager
import uz.express24.data.manager.theme.ChangeThemeEventFlow
import uz.express24.data.manager.theme.ThemeManager

interface ManagerProvider {

    val authManager: AuthManager
    /**
     * The auth state flow is declared separately from AuthManager, so a consumer can depend on the
     * flow alone.
     */
    val authStateFlow: AuthStateFlow
    val changeLanguageEventFlow: ChangeLanguageEventFlow
    val changeThemeEventFlow: ChangeThemeEventFlow
    val coroutineDispatchers: CoroutineDispatchers
    val featureConfig: FeatureConfig
    val languageManager: LanguageManager
    val oneSignalManager: OneSignalManager
    val resourceManager: ResourceManager
    val storeFactory: StoreFactory
    val themeManager: ThemeManager

}
