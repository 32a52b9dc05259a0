/*
 * NetworkException subtype with no cause, so callers can catch it separately.
 */
package uz.express24.data.datasource.rest.model.exception

class NoInternetException : NetworkException()
