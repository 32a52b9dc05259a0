/*
 * Base network error that other exceptions here extend, optionally wrapping a cause.
 */
package uz.express24.data.datasource.rest.model.exception

open class NetworkException(override val cause: Throwable? = null) : Exception(cause)
