/*
 * Assembles the app's dependency graph on top of AppDepsImpl, taking platform-specific parts from
 * a PlatformDeps instance. Most getters look up their object in the shared _scoped cache under a
 * type-name key. The first access builds the object through the matching provider function from
 * AppDepsImpl, and later accesses return that same instance. Values build up in layers: the
 * preference factory feeds the preference provider and its preferences, and those feed the auth,
 * language and theme manager implementations. The auth and OneSignal managers and the debug panel
 * then feed the REST provider that backs the REST clients. No call order is needed, because each
 * getter pulls its own inputs on demand.
 */
package uz.express24.app.common.app.deps

import com.arkivanov.mvikotlin.core.store.StoreFactory
import me.tatarka.inject.internal.LazyMap
import me.tatarka.inject.internal.ScopedComponent
import uz.express24.app.debug.panel.DebugPanelComponent
import uz.express24.data.coroutine.dispatchers.CoroutineDispatchers
import uz.express24.data.datasource.preference.factory.PreferenceFactory
import uz.express24.data.datasource.rest.RestProvider
import uz.express24.data.datasource.rest.client.AuthRestClient
import uz.express24.data.datasource.rest.client.PaymentCardRestClient
import uz.express24.data.feature.config.FeatureConfig
import uz.express24.data.manager.auth.AuthManager
import uz.express24.data.manager.auth.AuthManagerImpl
import uz.express24.data.manager.auth.state.AuthStateFlow
import uz.express24.data.manager.language.ChangeLanguageEventFlow
import uz.express24.data.manager.language.LanguageManager
import uz.express24.data.manager.language.LanguageManagerImpl
import uz.express24.data.manager.onesignal.OneSignalManager
import uz.express24.data.manager.resource.ResourceManager
import uz.express24.data.manager.theme.ChangeThemeEventFlow
import uz.express24.data.manager.theme.ThemeManager
import uz.express24.data.manager.theme.ThemeManagerImpl
import uz.express24.datasource.database.DatabaseProvider
import uz.express24.datasource.database.dao.notification.NotificationDao
import uz.express24.datasource.preference.PreferenceProvider
import uz.express24.datasource.preference.preference.AuthPreference
import uz.express24.datasource.preference.preference.LegacyPreference
import kotlin.reflect.KClass

@Suppress("ClassName", "RedundantVisibilityModifier")
internal class InjectAppDepsImpl (
  deps: PlatformDeps,
) : AppDepsImpl(deps), ScopedComponent {
  /**
   * Holds every scoped object of this instance, keyed by fully qualified type name. Each key must
   * stay unique per type: two getters sharing one key would get the same cached object, and one of
   * the casts would fail.
   */
  override val _scoped: LazyMap = LazyMap()

  /**
   * This value is not cached itself. Each access passes the cached AuthManagerImpl through
   * authManager(), so every AuthManager handed out here wraps one implementation instance.
   */
  private val scopedAuthManager: AuthManager
    get() = authManager(authManagerImpl)

  private val scopedOneSignalManager: OneSignalManager
    get() = _scoped.get("uz.express24.`data`.manager.onesignal.OneSignalManager") {
        oneSignalManager(deps.oneSignalInitializer)
      } as OneSignalManager

  private val preferenceFactory: PreferenceFactory
    get() = _scoped.get("uz.express24.`data`.datasource.preference.factory.PreferenceFactory") {
        preferenceFactory(deps.preferenceFactoryImpl)
      } as PreferenceFactory

  private val scopedThemeManager: ThemeManager
    get() = themeManager(themeManagerImpl)

  private val preferenceProvider: PreferenceProvider
    get() = _scoped.get("uz.express24.datasource.preference.PreferenceProvider") {
        preferenceProvider(preferenceFactory)
      } as PreferenceProvider

  /**
   * The first access also builds the auth manager, debug panel and OneSignal manager. Through them
   * it builds the legacy preference, preference provider and preference factory, since the REST
   * provider cannot exist without them.
   */
  private val restProvider: RestProvider
    get() = _scoped.get("uz.express24.`data`.datasource.rest.RestProvider") {
        restProvider(
          scopedAuthManager, debugPanelComponent, scopedOneSignalManager, deps.restEngine
        )
      } as RestProvider

  /**
   * The language and theme implementations below take the same two inputs, legacyPreference and
   * the shared preferenceFactory.
   */
  private val authManagerImpl: AuthManagerImpl
    get() = _scoped.get("uz.express24.`data`.manager.auth.AuthManagerImpl") {
        authManagerImpl(legacyPreference, preferenceFactory)
      } as AuthManagerImpl

  private val languageManagerImpl: LanguageManagerImpl
    get() = _scoped.get("uz.express24.`data`.manager.language.LanguageManagerImpl") {
        languageManagerImpl(legacyPreference, preferenceFactory)
      } as LanguageManagerImpl

  private val themeManagerImpl: ThemeManagerImpl
    get() = _scoped.get("uz.express24.`data`.manager.theme.ThemeManagerImpl") {
        themeManagerImpl(legacyPreference, preferenceFactory)
      } as ThemeManagerImpl

  override val debugPanelComponent: DebugPanelComponent
    get() = _scoped.get("uz.express24.app.debug.panel.DebugPanelComponent") {
        debugPanelComponent(
          scopedAuthManager, scopedOneSignalManager, preferenceFactory, deps.restEmbedComponent,
          scopedThemeManager
        )
      } as DebugPanelComponent

  override val notificationDao: NotificationDao
    get() = _scoped.get("uz.express24.datasource.database.dao.notification.NotificationDao") {
        // The DatabaseProvider is cached under its own key inside this block. It is created at
        // most once, and only when the DAO is first requested.
        notificationDao(
          _scoped.get("uz.express24.datasource.database.DatabaseProvider") {
          databaseProvider(deps.databaseEngine)
        } as DatabaseProvider
        )
      } as NotificationDao

  override val authPreference: AuthPreference
    get() = _scoped.get("uz.express24.datasource.preference.preference.AuthPreference") {
        authPreference(preferenceProvider)
      } as AuthPreference

  override val legacyPreference: LegacyPreference
    get() = _scoped.get("uz.express24.datasource.preference.preference.LegacyPreference") {
        legacyPreference(preferenceProvider)
      } as LegacyPreference

  override val authRestClient: AuthRestClient
    get() = _scoped.get("uz.express24.`data`.datasource.rest.client.AuthRestClient") {
        authRestClient(restProvider)
      } as AuthRestClient

  override val paymentCardRestClient: PaymentCardRestClient
    get() = _scoped.get("uz.express24.`data`.datasource.rest.client.PaymentCardRestClient") {
        paymentCardRestClient(restProvider)
      } as PaymentCardRestClient

  override val authManager: AuthManager
    get() = scopedAuthManager

  /**
   * This flow and the two below go through their provider on each access, but always from the
   * cached manager implementation that also backs authManager, languageManager and themeManager.
   */
  override val authStateFlow: AuthStateFlow
    get() = authStateFlow(authManagerImpl)

  override val changeLanguageEventFlow: ChangeLanguageEventFlow
    get() = changeLanguageEventFlow(languageManagerImpl)

  override val changeThemeEventFlow: ChangeThemeEventFlow
    get() = changeThemeEventFlow(themeManagerImpl)

  override val coroutineDispatchers: CoroutineDispatchers
    get() = _scoped.get("uz.express24.`data`.coroutine.dispatchers.CoroutineDispatchers") {
        coroutineDispatchers(deps.coroutineDispatchersImpl)
      } as CoroutineDispatchers

  override val featureConfig: FeatureConfig
    get() = _scoped.get("uz.express24.`data`.feature.config.FeatureConfig") {
        featureConfig(deps.featureConfig)
      } as FeatureConfig

  override val languageManager: LanguageManager
    get() = languageManager(languageManagerImpl)

  override val oneSignalManager: OneSignalManager
    get() = scopedOneSignalManager

  override val resourceManager: ResourceManager
    get() = _scoped.get("uz.express24.`data`.manager.resource.ResourceManager") {
        resourceManager(deps.resourceManagerImpl)
      } as ResourceManager

  /**
   * storeFactory() takes no inputs and is not stored in _scoped, so whether callers share one
   * StoreFactory depends on that function alone.
   */
  override val storeFactory: StoreFactory
    get() = storeFactory()

  override val themeManager: ThemeManager
    get() = scopedThemeManager
}

/**
 * Lets callers write AppDepsImpl::class.create(deps) and get this container typed as its base
 * class.
 */
internal fun KClass<AppDepsImpl>.create(deps: PlatformDeps): AppDepsImpl = InjectAppDepsImpl(deps)
