/*
 * Records HTTP traffic with a Chucker interceptor only while the debug panel's sniffer flag is
 * set. The flag is read on each request, so the switch works without rebuilding the client.
 */
package uz.express24.data.driverapiclient.interceptor

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerInterceptor
import okhttp3.Interceptor
import okhttp3.Response
import uz.express24.data.driverapiclient.environment.DebugPanelProvider

class HttpSnifferInterceptor(
    context: Context,
    private val debugPanelProvider: DebugPanelProvider
) : Interceptor {
    /**
     * Created once from the given context and reused whichever way the flag is set.
     */
    private val chuckerInterceptor = ChuckerInterceptor.Builder(context).build()

    override fun intercept(chain: Interceptor.Chain): Response {
        return if (debugPanelProvider.isHttpSnifferEnabled) {
            chuckerInterceptor.intercept(chain)
        } else {
            // When the flag is off, Chucker is skipped entirely and the request goes straight down
            // the chain.
            chain.proceed(chain.request())
        }
    }
}
