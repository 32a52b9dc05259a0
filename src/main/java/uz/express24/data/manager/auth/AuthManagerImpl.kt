/*
 * Keeps the access token in two stores, a legacy preference and a named preference source, and
 * reports whether a user is signed in, both as a value and as a flow. Reads prefer the legacy
 * value. Writes go to both stores and then push the new state into a state flow, whose collectors
 * start from the current value.
 */
package uz.express24.data.manager.auth

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

import uz.express24.data.datasource.preference.factory.PreferenceFactory
import uz.express24.data.datasource.preference.source.PreferenceSource
import uz.express24.data.manager.auth.state.AuthState
import uz.express24.data.manager.auth.state.AuthStateFlow
import uz.express24.datasource.preference.preference.LegacyPreference

internal class AuthManagerImpl(
    preferenceFactory: PreferenceFactory,
    private val legacyPreference: LegacyPreference
) : AuthManager,
    AuthStateFlow,
    PreferenceSource by preferenceFactory.create(PREFERENCE_NAME) {

    private val stateFlow = MutableStateFlow(getActualAuthState())

    override fun getAccessToken(): String? {
        // The legacy value wins. The named store is read only when the legacy value is null, and a
        // blank stored string counts as no token.
        return legacyPreference.accessToken ?: getStringOrNull(KEY_ACCESS_TOKEN)?.takeIf { it.isNotBlank() }
    }

    override val currentState: AuthState
        get() = stateFlow.value

    override fun isAuthenticated(): Boolean = currentState == AuthState.AUTHENTICATED

    override fun setAccessToken(token: String?) {
        legacyPreference.accessToken = token
        setString(KEY_ACCESS_TOKEN, token)
        val state = when {
            token != null -> AuthState.AUTHENTICATED
            else -> AuthState.NOT_AUTHENTICATED
        }
        // This cannot fail on a state flow, and a state equal to the current one is not delivered
        // to collectors again.
        stateFlow.tryEmit(state)
    }

    override suspend fun collect(collector: FlowCollector<AuthState>) {
        stateFlow.collect(collector)
    }

    private fun getActualAuthState(): AuthState {
        return when {
            getAccessToken() != null -> AuthState.AUTHENTICATED
            else -> AuthState.NOT_AUTHENTICATED
        }
    }

    private companion object {

        const val PREFERENCE_NAME = "preference_auth"

        const val KEY_ACCESS_TOKEN = "access_token"
    }
}
