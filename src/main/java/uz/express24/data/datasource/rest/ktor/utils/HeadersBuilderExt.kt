package uz.express24.data.datasource.rest.ktor.utils

import io.ktor.http.HeadersBuilder

/**
 * Appends the header only when there is a value: a null value leaves the header out.
 */
fun HeadersBuilder.append(name: String, value: String?) {
    if (value != null) {
        append(name, value)
    }
}
