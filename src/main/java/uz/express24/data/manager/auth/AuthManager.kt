/*
 * Declares read access to authentication state and to the stored access token.
 */
package uz.express24.data.manager.auth

import uz.express24.data.manager.auth.state.AuthState

interface AuthManager {

    val currentState: AuthState

    fun isAuthenticated(): Boolean

    fun getAccessToken(): String?

    fun setAccessToken(token: String?)
}
