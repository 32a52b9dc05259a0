/*
 * Supplies kotlin-inject bindings for the app's data layer. Each @Provides function wraps an
 * engine or factory in its concrete provider implementation and returns it under its interface
 * type. All three are marked @AppScope, so a component with that scope creates each provider once
 * and then reuses it. The REST provider also depends on the debug panel, which it reads for the
 * base URL when it is built.
 */
package uz.express24.app.common.app.deps.module.data.provider

import me.tatarka.inject.annotations.Provides
import uz.express24.app.common.app.deps.scope.AppScope
import uz.express24.app.debug.panel.DebugPanelComponent
import uz.express24.data.datasource.preference.factory.PreferenceFactory
import uz.express24.data.datasource.rest.RestEngine
import uz.express24.data.datasource.rest.RestProvider
import uz.express24.data.datasource.rest.RestProviderImpl
import uz.express24.data.manager.auth.AuthManager
import uz.express24.data.manager.onesignal.OneSignalManager
import uz.express24.datasource.database.DatabaseEngine
import uz.express24.datasource.database.DatabaseProvider
import uz.express24.datasource.database.DatabaseProviderImpl
import uz.express24.datasource.preference.PreferenceProvider
import uz.express24.datasource.preference.PreferenceProviderImpl

interface AppModuleProvider {

    @AppScope
    @Provides
    fun databaseProvider(
        databaseEngine: DatabaseEngine,
    ): DatabaseProvider {
        return DatabaseProviderImpl(
            databaseEngine = databaseEngine,
        )
    }

    @AppScope
    @Provides
    fun preferenceProvider(
        preferenceFactory: PreferenceFactory,
    ): PreferenceProvider {
        return PreferenceProviderImpl(
            preferenceFactory = preferenceFactory,
        )
    }

    @AppScope
    @Provides
    fun restProvider(
        authManager: AuthManager,
        debugPanelComponent: DebugPanelComponent,
        oneSignalManager: OneSignalManager,
        restEngine: RestEngine,
    ): RestProvider {
        return RestProviderImpl(
            authManager = authManager,
            baseUrl = debugPanelComponent.currentEnvironment?.apiUrl,
            oneSignalManager = oneSignalManager,
            restEngine = restEngine,
        )
    }
}
