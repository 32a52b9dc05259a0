/*
 * NetworkException subtype carrying an HTTP status code, a required message and an optional cause.
 */
package uz.express24.data.datasource.rest.model.exception

open class RestException(
    val httpStatusCode: Int,
    override val message: String,
    override val cause: Throwable?,
) : NetworkException(cause)
