/*
 * Logs full HTTP requests and responses through OkHttp's logging interceptor, but only while the
 * debug panel flag is on. The flag is checked per request, so toggling it takes effect on the next
 * call.
 */
package uz.express24.data.driverapiclient.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor as OkHttpLoggingInterceptor
import okhttp3.logging.HttpLoggingInterceptor.Level
import uz.express24.data.driverapiclient.environment.DebugPanelProvider

class HttpLoggingInterceptor(private val debugPanelProvider: DebugPanelProvider) : Interceptor {
    /**
     * Built once at BODY level, which logs headers and bodies. It is reused for every request.
     */
    private val httpLoggingInterceptor: OkHttpLoggingInterceptor =
        OkHttpLoggingInterceptor().setLevel(Level.BODY)

    override fun intercept(chain: Interceptor.Chain): Response {
        return if (debugPanelProvider.isHttpLogcatLoggingEnabled) {
            httpLoggingInterceptor.intercept(chain)
        } else {
            // When disabled, the request is forwarded unchanged and nothing is logged.
            chain.proceed(chain.request())
        }
    }
}
