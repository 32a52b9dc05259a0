/*
 * Adds an Onesignal-Token header holding the stored player id to each request, reading the id
 * fresh on every call.
 */
package uz.express24.data.driverapiclient.header

import okhttp3.Interceptor
import okhttp3.Response
import uz.express24.data.common.SharedPreferenceManager

class PlayerIdInterceptor : Interceptor {
    private val sharedPreferenceManager = SharedPreferenceManager()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
            .newBuilder()
            .addHeader("Onesignal-Token", sharedPreferenceManager.playerId ?: "NOAVAILABLE")
            .build()
        return chain.proceed(request)
    }
}
