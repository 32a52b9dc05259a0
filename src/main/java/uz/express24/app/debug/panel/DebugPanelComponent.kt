/*
 * Defines what the debug panel offers the rest of the app: the selected environment, a preference
 * reset, access to the auth token and OneSignal id, theme switching, HTTP logging and sniffer
 * toggles, and a leak-report switch. The companion invoke operator lets callers build it as
 * DebugPanelComponent(...) with the managers and factories it lists, and it returns the
 * DebugPanelComponentImpl object.
 */
package uz.express24.app.debug.panel

import uz.express24.app.debug.panel.data.environment.Environment
import uz.express24.app.debug.panel.data.rest.RestEmbedComponent
import uz.express24.data.datasource.preference.factory.PreferenceFactory
import uz.express24.data.manager.auth.AuthManager
import uz.express24.data.manager.onesignal.OneSignalManager
import uz.express24.data.manager.theme.ThemeManager
import uz.express24.data.shared.model.theme.Theme

interface DebugPanelComponent {

    // -------------------------------------------------------------------------
    // Preference
    // -------------------------------------------------------------------------

    var currentEnvironment: Environment?

    fun clearAppPreferences()

    // -------------------------------------------------------------------------
    // Auth
    // -------------------------------------------------------------------------

    val isAuthenticated: Boolean
    val oneSignalUserId: String?

    val authToken: String?

    fun setAuthToken(value: String)

    fun clearAuth()

    // -------------------------------------------------------------------------
    // Theme
    // -------------------------------------------------------------------------

    val currentTheme: Theme

    fun changeTheme(theme: Theme)

    // -------------------------------------------------------------------------
    // Rest
    // -------------------------------------------------------------------------

    val restEmbedComponent: RestEmbedComponent?

    var isHttpLogcatLoggingEnabled: Boolean
    var isHttpSnifferEnabled: Boolean

    // -------------------------------------------------------------------------
    // Leaks Canary
    // -------------------------------------------------------------------------

    var isLeaksReportEnabled: Boolean

    companion object {

        /**
         * Because it is an operator invoke on the companion, it reads at call sites like a
         * constructor of the interface.
         */
        operator fun invoke(
            authManager: AuthManager,
            oneSignalManager: OneSignalManager,
            preferenceFactory: PreferenceFactory,
            restEmbedComponent: RestEmbedComponent,
            themeManager: ThemeManager,
        ): DebugPanelComponent {
            // Returns the single DebugPanelComponentImpl object, so every call yields the same
            // instance, and state set through one reference is seen through all of them.
            return DebugPanelComponentImpl
        }
    }
}
