/*
 * Declares the authentication calls to a REST backend: log in, log out and request a code. Each
 * call suspends and returns a Result whose failure side is a NetworkException, so callers handle
 * network errors as values.
 */
package uz.express24.data.datasource.rest.client

import com.github.kittinunf.result.Result
import uz.express24.data.datasource.rest.model.auth.code.AuthCodeRequest
import uz.express24.data.datasource.rest.model.auth.code.AuthCodeResponse
import uz.express24.data.datasource.rest.model.auth.login.AuthLoginRequest
import uz.express24.data.datasource.rest.model.auth.login.AuthLoginResponse
import uz.express24.data.datasource.rest.model.exception.NetworkException

interface AuthRestClient {
  suspend fun login(request: AuthLoginRequest): Result<AuthLoginResponse, NetworkException>

  suspend fun logout(): Result<Unit, NetworkException>

  suspend fun requestCode(request: AuthCodeRequest): Result<AuthCodeResponse, NetworkException>
}
