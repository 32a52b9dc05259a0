package uz.express24.data.driverapiclient.header

import okhttp3.Interceptor
import okhttp3.Response
import uz.express24.data.common.SharedPreferenceManager

/**
 * Sends the saved session token as Authorization-Token. It is read on every request, so a login
 * or logout applies to the next call; the stored value already carries its "express24:" prefix.
 */
class TokenInterceptor : Interceptor {
    private val sharedPreferenceManager = SharedPreferenceManager()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
            .newBuilder()
            .addHeader("Authorization-Token", sharedPreferenceManager.savedToken)
            .build()
        return chain.proceed(request)
    }
}
