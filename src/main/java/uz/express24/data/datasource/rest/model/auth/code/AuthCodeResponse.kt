/*
 * Response body whose smsCode field maps to authCode, which is null when the field is absent.
 */
package uz.express24.data.datasource.rest.model.auth.code

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import uz.express24.data.mapper.MapperContext

@Serializable
class AuthCodeResponse(@SerialName("smsCode") val authCode: String? = null) : MapperContext
