/*
 * Binds the app-wide manager interfaces to their implementations for the kotlin-inject graph. The
 * auth, language and theme Impl classes are built once per AppScope from LegacyPreference and the
 * scoped PreferenceFactory. The unscoped interface providers (AuthManager, AuthStateFlow,
 * LanguageManager, ChangeLanguageEventFlow, ThemeManager, ChangeThemeEventFlow) only return those
 * cached Impl instances. As a result, a manager and its event flow are the same object, so events
 * emitted through one interface reach collectors of the other.
 */
package uz.express24.app.common.app.deps.module.data.manager

import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory

import me.tatarka.inject.annotations.Provides

import uz.express24.app.common.app.deps.scope.AppScope
import uz.express24.data.coroutine.dispatchers.CoroutineDispatchers
import uz.express24.data.coroutine.dispatchers.CoroutineDispatchersImpl
import uz.express24.data.datasource.preference.factory.PreferenceFactory
import uz.express24.data.datasource.preference.factory.PreferenceFactoryImpl
import uz.express24.data.feature.config.FeatureConfig
import uz.express24.data.feature.config.FeatureConfigImpl
import uz.express24.data.manager.auth.AuthManager
import uz.express24.data.manager.auth.AuthManagerImpl
import uz.express24.data.manager.auth.state.AuthStateFlow
import uz.express24.data.manager.language.ChangeLanguageEventFlow
import uz.express24.data.manager.language.LanguageManager
import uz.express24.data.manager.language.LanguageManagerImpl
import uz.express24.data.manager.onesignal.OneSignalManager
import uz.express24.data.manager.onesignal.OneSignalManagerImpl
import uz.express24.data.manager.resource.ResourceManager
import uz.express24.data.manager.resource.ResourceManagerImpl
import uz.express24.data.manager.theme.ChangeThemeEventFlow
import uz.express24.data.manager.theme.ThemeManager
import uz.express24.data.manager.theme.ThemeManagerImpl
import uz.express24.datasource.preference.preference.LegacyPreference
import uz.express24.manager.onesignal.OneSignalInitializer

internal interface AppModuleManager {

    /**
     * This binding is unscoped, but it returns the AppScope-cached AuthManagerImpl, so AuthManager
     * and AuthStateFlow resolve to one instance.
     */
    @Provides
    fun authManager(authManagerImpl: AuthManagerImpl): AuthManager = authManagerImpl

    @Provides
    fun authStateFlow(authManagerImpl: AuthManagerImpl): AuthStateFlow = authManagerImpl

    /**
     * A separate LanguageManagerImpl would emit change events that LanguageManager callers never
     * trigger. Reusing the scoped Impl avoids that split.
     */
    @Provides
    fun changeLanguageEventFlow(languageManagerImpl: LanguageManagerImpl): ChangeLanguageEventFlow =
        languageManagerImpl

    @Provides
    fun changeThemeEventFlow(themeManagerImpl: ThemeManagerImpl): ChangeThemeEventFlow = themeManagerImpl

    @Provides
    fun languageManager(languageManagerImpl: LanguageManagerImpl): LanguageManager = languageManagerImpl

    @Provides
    @AppScope
    fun resourceManager(resourceManagerImpl: ResourceManagerImpl): ResourceManager = resourceManagerImpl

    @Provides
    fun themeManager(themeManagerImpl: ThemeManagerImpl): ThemeManager = themeManagerImpl

    /**
     * This binding has no scope, so each injection point gets a fresh DefaultStoreFactory rather
     * than a shared one.
     */
    @Provides
    fun storeFactory(): StoreFactory = DefaultStoreFactory()

    @Provides
    @AppScope
    fun coroutineDispatchers(coroutineDispatchersImpl: CoroutineDispatchersImpl): CoroutineDispatchers =
        coroutineDispatchersImpl

    @Provides
    @AppScope
    fun featureConfig(featureConfigImpl: FeatureConfigImpl): FeatureConfig = featureConfigImpl

    /**
     * This binding constructs OneSignalManagerImpl directly instead of letting the graph resolve
     * it. Its only input is the injected OneSignalInitializer.
     */
    @Provides
    @AppScope
    fun oneSignalManager(oneSignalInitializer: OneSignalInitializer): OneSignalManager =
        OneSignalManagerImpl(
            oneSignalInitializer = oneSignalInitializer,
        )

    /**
     * AuthManagerImpl, LanguageManagerImpl and ThemeManagerImpl below depend on this scoped
     * PreferenceFactory, as does the debug panel. All of them therefore share one factory
     * instance.
     */
    @Provides
    @AppScope
    fun preferenceFactory(preferenceFactoryImpl: PreferenceFactoryImpl): PreferenceFactory =
        preferenceFactoryImpl

    /**
     * Each Impl provider is AppScope-cached. This caching is what lets the unscoped interface
     * bindings above return a shared singleton rather than a new manager per injection.
     */
    @Provides
    @AppScope
    fun authManagerImpl(
        legacyPreference: LegacyPreference,
        preferenceFactory: PreferenceFactory,
    ): AuthManagerImpl =
        AuthManagerImpl(
            preferenceFactory = preferenceFactory,
            legacyPreference = legacyPreference,
        )

    @Provides
    @AppScope
    fun languageManagerImpl(
        legacyPreference: LegacyPreference,
        preferenceFactory: PreferenceFactory,
    ): LanguageManagerImpl =
        LanguageManagerImpl(
            legacyPreference = legacyPreference,
            preferenceFactory = preferenceFactory,
        )

    @Provides
    @AppScope
    fun themeManagerImpl(
        legacyPreference: LegacyPreference,
        preferenceFactory: PreferenceFactory,
    ): ThemeManagerImpl =
        ThemeManagerImpl(
            legacyPreference = legacyPreference,
            preferenceFactory = preferenceFactory,
        )
}
