/*
 * Implements the authentication client by sending each call as an HTTP POST through the injected
 * Ktor HttpClient to one of three relative paths. Login and code requests send the request object
 * as the body and decode a typed response. Logout sends no body.
 */
package uz.express24.data.datasource.rest.client

import com.github.kittinunf.result.Result
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import uz.express24.data.datasource.rest.model.auth.code.AuthCodeRequest
import uz.express24.data.datasource.rest.model.auth.code.AuthCodeResponse
import uz.express24.data.datasource.rest.model.auth.login.AuthLoginRequest
import uz.express24.data.datasource.rest.model.auth.login.AuthLoginResponse
import uz.express24.data.datasource.rest.model.exception.NetworkException

class AuthRestClientImpl(
  private val httpClient: HttpClient,
) : AuthRestClient {

  // Only NetworkException is turned into a failure; anything else propagates.
  override suspend fun login(
    request: AuthLoginRequest,
  ): Result<AuthLoginResponse, NetworkException> = try {
    // The POST and the body decoding both sit inside the try, so a NetworkException from either
    // step becomes a failure.
    Result.success(
      httpClient.post(API_AUTH) {
        setBody(request)
      }.body<AuthLoginResponse>()
    )
  } catch (e: NetworkException) {
    Result.failure(e)
  }

  override suspend fun logout(): Result<Unit, NetworkException> = try {
    // The response is read as Unit, so a successful logout carries no data.
    Result.success(httpClient.post(API_LOGOUT).body<Unit>())
  } catch (e: NetworkException) {
    Result.failure(e)
  }

  override suspend fun requestCode(
    request: AuthCodeRequest,
  ): Result<AuthCodeResponse, NetworkException> = try {
    // This follows the same pattern as login but posts to the code path and decodes an
    // AuthCodeResponse.
    Result.success(
      httpClient.post(API_AUTH_CODE) {
        setBody(request)
      }.body<AuthCodeResponse>()
    )
  } catch (e: NetworkException) {
    Result.failure(e)
  }

  private companion object {

    const val API_AUTH = "v1/auth"
    const val API_LOGOUT = "v1/logout"
    const val API_AUTH_CODE = "v1/auth/code"
  }
}
