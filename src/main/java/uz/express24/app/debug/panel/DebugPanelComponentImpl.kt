/*
 * Provides a single object implementing DebugPanelComponent in which every action function throws
 * UnsupportedOperationException. Every property is delegated to an UnsupportedVariable delegate:
 * Nullable for optional values, and NotNullable with a fixed argument for the rest. Code holding
 * this implementation must not call clearAppPreferences, setAuthToken, clearAuth or changeTheme,
 * since each of those throws.
 */
package uz.express24.app.debug.panel

import uz.express24.app.debug.panel.data.environment.Environment
import uz.express24.app.debug.panel.data.rest.RestEmbedComponent
import uz.express24.app.debug.panel.utils.UnsupportedVariable
import uz.express24.data.shared.model.theme.Theme

object DebugPanelComponentImpl : DebugPanelComponent {

    // -------------------------------------------------------------------------
    // Preference
    // -------------------------------------------------------------------------

    override var currentEnvironment: Environment? by UnsupportedVariable.Nullable()

    /**
     * The function is declared with a Unit return, but its body is only a throw, so the call never
     * completes normally.
     */
    override fun clearAppPreferences(): Unit =
        throw UnsupportedOperationException()

    // -------------------------------------------------------------------------
    // Auth
    // -------------------------------------------------------------------------

    override val isAuthenticated: Boolean by UnsupportedVariable.NotNullable(false)

    override val oneSignalUserId: String? by UnsupportedVariable.Nullable()

    override val authToken: String? by UnsupportedVariable.Nullable()

    override fun setAuthToken(value: String): Unit =
        throw UnsupportedOperationException()

    override fun clearAuth(): Unit =
        throw UnsupportedOperationException()

    // -------------------------------------------------------------------------
    // Theme
    // -------------------------------------------------------------------------

    override val currentTheme: Theme by UnsupportedVariable.NotNullable(Theme.Light)

    /**
     * Rejects every Theme argument alike; currentTheme is delegated with Theme.Light as its
     * argument.
     */
    override fun changeTheme(theme: Theme): Unit =
        throw UnsupportedOperationException()

    // -------------------------------------------------------------------------
    // Rest
    // -------------------------------------------------------------------------

    override val restEmbedComponent: RestEmbedComponent? by UnsupportedVariable.Nullable()

    /**
     * Both HTTP toggles are var, so their delegate must serve writes as well as reads; false is
     * the argument passed for each.
     */
    override var isHttpLogcatLoggingEnabled: Boolean by UnsupportedVariable.NotNullable(false)
    override var isHttpSnifferEnabled: Boolean by UnsupportedVariable.NotNullable(false)

    // -------------------------------------------------------------------------
    // Leaks Canary
    // -------------------------------------------------------------------------

    override var isLeaksReportEnabled: Boolean by UnsupportedVariable.NotNullable(false)
}
