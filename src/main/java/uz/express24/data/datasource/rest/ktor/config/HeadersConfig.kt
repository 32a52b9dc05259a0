/*
 * Adds the default headers to each request: the prefixed access token, the app build version, a
 * fixed courier-group flag and the push user id. Their values are read from the managers and the
 * global config.
 */
package uz.express24.data.datasource.rest.ktor.config

import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.request.headers
import io.ktor.http.HeadersBuilder
import uz.express24.data.datasource.rest.ktor.utils.append
import uz.express24.data.manager.auth.AuthManager
import uz.express24.data.manager.onesignal.OneSignalManager
import uz.express24.global.config.GlobalConfig

private const val HEADER_NAME_ONESIGNAL_USER_ID = "Onesignal-Token"

private const val HEADER_NAME_AUTH = "Authorization-Token"
private const val HEADER_NAME_BUILD_VERSION = "Build-Version"
private const val HEADER_NAME_COURIER_GROUP = "Use-Courier-Group"

private const val HEADER_VALUE_AUTH_PREFIX = "delivery:"
/**
 * Sent unchanged as the value of the courier-group header.
 */
private const val HEADER_VALUE_COURIER_GROUP = "1"

fun DefaultRequest.DefaultRequestBuilder.configureHeaders(
    authManager: AuthManager,
    oneSignalManager: OneSignalManager
): HeadersBuilder = headers {
    // With token abc the value is delivery:abc; with no token the value passed is null.
    append(HEADER_NAME_AUTH, authManager.getAccessToken()?.let { HEADER_VALUE_AUTH_PREFIX + it })
    append(HEADER_NAME_BUILD_VERSION, GlobalConfig.buildInfo.versionName)
    append(HEADER_NAME_COURIER_GROUP, HEADER_VALUE_COURIER_GROUP)
    append(HEADER_NAME_ONESIGNAL_USER_ID, oneSignalManager.userId)
}
