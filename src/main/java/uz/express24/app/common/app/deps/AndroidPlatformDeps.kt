/*
 * Builds the Android-backed platform dependencies from a Context and an OkHttpClient, creating
 * each one eagerly when the object is constructed. Several instances are wired into each other:
 * the REST engine gets the shared interceptor options, and the feature config gets the preference
 * factory.
 */
package uz.express24.app.common.app.deps

import android.content.Context
import okhttp3.OkHttpClient
import uz.express24.app.common.app.data.rest.RestEmbedOptions
import uz.express24.data.coroutine.dispatchers.CoroutineDispatchersImpl
import uz.express24.data.datasource.preference.factory.PreferenceFactoryImpl
import uz.express24.data.datasource.rest.RestEngine
import uz.express24.data.feature.config.FeatureConfigImpl
import uz.express24.data.manager.resource.ResourceManagerImpl
import uz.express24.datasource.database.DatabaseEngine
import uz.express24.manager.onesignal.OneSignalInitializer

internal class AndroidPlatformDeps(
    context: Context,
    okHttpClient: OkHttpClient,
) : PlatformDeps {
    override val coroutineDispatchersImpl: CoroutineDispatchersImpl = CoroutineDispatchersImpl()
    override val databaseEngine: DatabaseEngine = DatabaseEngine(context)
    override val oneSignalInitializer: OneSignalInitializer = OneSignalInitializer(context)
    override val preferenceFactoryImpl: PreferenceFactoryImpl = PreferenceFactoryImpl(context)
    override val resourceManagerImpl: ResourceManagerImpl = ResourceManagerImpl(context)
    override val restEmbedComponent: RestEmbedOptions = RestEmbedOptions()
    /**
     * Kotlin runs property initializers top to bottom, so restEmbedComponent must stay above this
     * line; the engine receives the very options object whose list later addInterceptor calls
     * extend.
     */
    override val restEngine: RestEngine = RestEngine(okHttpClient, restEmbedComponent)
    /**
     * Needs preferenceFactoryImpl initialized first; moving this line above it would pass an
     * uninitialized reference.
     */
    override val featureConfig: FeatureConfigImpl = FeatureConfigImpl(preferenceFactoryImpl)
}
