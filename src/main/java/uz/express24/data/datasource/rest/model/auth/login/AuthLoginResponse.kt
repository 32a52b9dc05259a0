/*
 * Serializable login response; the serialized token field is read into accessToken.
 */
package uz.express24.data.datasource.rest.model.auth.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import uz.express24.data.mapper.MapperContext

@Serializable
class AuthLoginResponse(
    @SerialName("token")
    val accessToken: String
) : MapperContext
