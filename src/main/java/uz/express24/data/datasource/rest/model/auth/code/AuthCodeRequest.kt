/*
 * Serialisable request body carrying the login that a code is requested for.
 */
package uz.express24.data.datasource.rest.model.auth.code

import kotlinx.serialization.Serializable
import uz.express24.data.mapper.MapperContext

@Serializable
class AuthCodeRequest(val login: String) : MapperContext
