/*
 * Adds the debug panel to the kotlin-inject graph. A provider method takes the auth, OneSignal,
 * preference, REST-embed and theme dependencies and passes them into one DebugPanelComponent.
 */
package uz.express24.app.common.app.deps.module.component

import me.tatarka.inject.annotations.Provides

import uz.express24.app.common.app.deps.scope.AppScope
import uz.express24.app.debug.panel.DebugPanelComponent
import uz.express24.app.debug.panel.data.rest.RestEmbedComponent
import uz.express24.data.datasource.preference.factory.PreferenceFactory
import uz.express24.data.manager.auth.AuthManager
import uz.express24.data.manager.onesignal.OneSignalManager
import uz.express24.data.manager.theme.ThemeManager

interface AppModuleComponent {

    /**
     * Because of AppScope, every consumer in that scope gets the same DebugPanelComponent. The
     * named arguments keep each dependency on its intended constructor parameter even if the
     * constructor's parameter order changes.
     */
    @Provides
    @AppScope
    fun debugPanelComponent(
        authManager: AuthManager,
        oneSignalManager: OneSignalManager,
        preferenceFactory: PreferenceFactory,
        restEmbedComponent: RestEmbedComponent,
        themeManager: ThemeManager,
    ): DebugPanelComponent = DebugPanelComponent(
        authManager = authManager,
        oneSignalManager = oneSignalManager,
        preferenceFactory = preferenceFactory,
        restEmbedComponent = restEmbedComponent,
        themeManager = themeManager,
    )
}
