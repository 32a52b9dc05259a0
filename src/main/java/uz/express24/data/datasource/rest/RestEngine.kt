/*
 * Builds a Ktor OkHttp engine that reuses an optional preconfigured OkHttpClient and adds each
 * interceptor from RestOptions. The getter creates a new engine on every read.
 */
package uz.express24.data.datasource.rest

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.engine.okhttp.OkHttpEngine
import okhttp3.OkHttpClient

class RestEngine(
    private val okHttpClient: OkHttpClient? = null,
    private val restOptions: RestOptions
) {

    internal val httpClientEngine: HttpClientEngine
        get() = getOkHttpClientEngine(okHttpClient)

    private fun getOkHttpClientEngine(
        okHttpClient: OkHttpClient?,
    ): HttpClientEngine {
        return OkHttpEngine(OkHttpConfig().also {
            // When this is null, Ktor builds its own OkHttpClient from the config.
            it.preconfigured = okHttpClient
            // These interceptors are added on top of any that the preconfigured client already
            // has.
            restOptions.interceptors.forEach { interceptor -> it.addInterceptor(interceptor) }
        })
    }

}
