/*
 * Runs an HTTP call, decodes its body into T, and returns a NetworkException as a failed Result.
 */
package uz.express24.data.datasource.rest.utils

import com.github.kittinunf.result.Result
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import uz.express24.data.datasource.rest.model.exception.NetworkException

suspend inline fun <reified T> networkRequestOf(
    crossinline block: () -> HttpResponse,
): Result<T, NetworkException> {
    return try {
        val response = block()

        // Decoding happens inside the try, so an exception from body() goes through the same
        // filter as one from the call.
        Result.success(response.body())
    } catch (exception: Throwable) {
        // Only network failures are wrapped; anything else propagates
        if (exception !is NetworkException) throw exception
        Result.failure(exception)
    }
}
