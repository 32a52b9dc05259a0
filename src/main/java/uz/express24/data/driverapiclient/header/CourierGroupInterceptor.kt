/*
 * Adds a Use-Courier-Group header with the group string given at construction to each request
 * before passing it down the OkHttp chain.
 */
package uz.express24.data.driverapiclient.header

import okhttp3.Interceptor
import okhttp3.Response

class CourierGroupInterceptor(private val userCourierGroup: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val request = originRequest
            .newBuilder()
            .addHeader("Use-Courier-Group", userCourierGroup)
            .build()
        return chain.proceed(request)
    }
}
