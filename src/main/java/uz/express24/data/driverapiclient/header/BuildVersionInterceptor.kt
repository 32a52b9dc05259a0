/*
 * Adds a Build-version header with the version string given at construction to each request, then
 * passes it on down the chain.
 */
package uz.express24.data.driverapiclient.header

import okhttp3.Interceptor
import okhttp3.Response

class BuildVersionInterceptor(private val versionName: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val request = originRequest
            .newBuilder()
            .addHeader("Build-version", versionName)
            .build()
        return chain.proceed(request)
    }
}
