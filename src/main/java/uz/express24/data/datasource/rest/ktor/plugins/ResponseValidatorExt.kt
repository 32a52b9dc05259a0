package uz.express24.data.datasource.rest.ktor.plugins

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.bodyAsText
import io.ktor.serialization.ContentConvertException
import java.io.IOException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import uz.express24.data.datasource.rest.model.exception.NoInternetException
import uz.express24.data.datasource.rest.model.exception.RestException
import uz.express24.data.datasource.rest.model.exception.SerializationException

/**
 * Every failed call reaches the clients as a NetworkException: a non-2xx answer as RestException
 * with its status and the server's "message" (else its whole body), no connection or an unknown
 * host as NoInternetException, a body that does not decode as SerializationException. Other
 * exceptions pass unchanged.
 */
fun HttpClientConfig<*>.installResponseValidator() {
    expectSuccess = true
    HttpResponseValidator {
        handleResponseExceptionWithRequest { cause, _ ->
            throw when (cause) {
                is ResponseException -> cause.response.bodyAsText().let { body ->
                    val message = runCatching {
                        Json.parseToJsonElement(body).jsonObject["message"]!!.jsonPrimitive.content
                    }
                    RestException(cause.response.status.value, message.getOrDefault(body), cause)
                }
                is IOException -> NoInternetException()
                is ContentConvertException -> SerializationException(cause)
                else -> return@handleResponseExceptionWithRequest
            }
        }
    }
}
