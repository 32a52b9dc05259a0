/*
 * Serializable login request carrying the login and an auth code sent under the key code.
 */
package uz.express24.data.datasource.rest.model.auth.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import uz.express24.data.mapper.MapperContext

@Serializable
class AuthLoginRequest(
    @SerialName("code")
    val authCode: String,
    val login: String,
) : MapperContext
