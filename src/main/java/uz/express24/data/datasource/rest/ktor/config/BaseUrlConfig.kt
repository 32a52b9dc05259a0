/*
 * Supplies the default request URL, using the built-in address when no base URL is given.
 */
package uz.express24.data.datasource.rest.ktor.config

import io.ktor.client.plugins.DefaultRequest

private const val BASE_URL = "https://delivery.example/courier/api/"

fun DefaultRequest.DefaultRequestBuilder.configureBaseUrl(baseUrl: String?) {
    url(baseUrl ?: BASE_URL)
}
