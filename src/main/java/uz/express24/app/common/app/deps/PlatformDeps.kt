/*
 * Declares the platform-supplied inputs that InjectAppDepsImpl reads through its deps parameter.
 * Most are concrete implementations that the scoped getters wrap into their interface types.
 */
package uz.express24.app.common.app.deps

import uz.express24.app.debug.panel.data.rest.RestEmbedComponent
import uz.express24.data.coroutine.dispatchers.CoroutineDispatchersImpl
import uz.express24.data.datasource.preference.factory.PreferenceFactoryImpl
import uz.express24.data.datasource.rest.RestEngine
import uz.express24.data.feature.config.FeatureConfigImpl
import uz.express24.data.manager.resource.ResourceManagerImpl
import uz.express24.datasource.database.DatabaseEngine
import uz.express24.manager.onesignal.OneSignalInitializer

internal interface PlatformDeps {

    public val coroutineDispatchersImpl: CoroutineDispatchersImpl

    public val databaseEngine: DatabaseEngine

    public val restEmbedComponent: RestEmbedComponent

    public val oneSignalInitializer: OneSignalInitializer

    public val preferenceFactoryImpl: PreferenceFactoryImpl

    public val resourceManagerImpl: ResourceManagerImpl

    public val restEngine: RestEngine

    /**
     * This property is typed as the concrete FeatureConfigImpl. The container exposes it as
     * FeatureConfig after passing it through featureConfig().
     */
    public val featureConfig: FeatureConfigImpl
}
