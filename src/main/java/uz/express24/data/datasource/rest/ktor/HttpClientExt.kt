/*
 * Builds the Ktor client for REST calls. Through the default-request block, every request gets a
 * base URL, the auth and device headers, and a JSON content type. Content negotiation then handles
 * JSON bodies, and the response validator checks each response.
 */
package uz.express24.data.datasource.rest.ktor

import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.defaultRequest
import io.ktor.http.ContentType
import io.ktor.http.contentType
import uz.express24.data.datasource.rest.ktor.config.configureBaseUrl
import uz.express24.data.datasource.rest.ktor.config.configureHeaders
import uz.express24.data.datasource.rest.ktor.plugins.installContentNegotiation
import uz.express24.data.datasource.rest.ktor.plugins.installResponseValidator
import uz.express24.data.manager.auth.AuthManager
import uz.express24.data.manager.onesignal.OneSignalManager

fun httpClient(
    authManager: AuthManager,
    baseUrl: String?,
    httpClientEngine: HttpClientEngine,
    oneSignalManager: OneSignalManager
): HttpClient {
    return HttpClient(httpClientEngine) {
        defaultRequest {
            // A null baseUrl falls back to the built-in address in configureBaseUrl.
            configureBaseUrl(baseUrl)
            configureHeaders(authManager, oneSignalManager)
            // Request bodies are JSON: content negotiation serialises setBody(...) only for a
            // content type it is registered for.
            contentType(ContentType.Application.Json)
        }
        installContentNegotiation()
        installResponseValidator()
    }
}
