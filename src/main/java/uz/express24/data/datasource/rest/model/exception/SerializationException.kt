/*
 * Cause-wrapping NetworkException subtype; shares its simple name with
 * kotlinx.serialization.SerializationException, so imports must pick carefully.
 */
package uz.express24.data.datasource.rest.model.exception

class SerializationException(cause: Throwable?) : NetworkException(cause)
