/*
 * Rewrites the host of each outgoing request to the host of the apiUrl in the debug panel's
 * environment. The environment is read on every call, so switching it in the panel affects the
 * next request. Without a usable environment, the request passes through untouched.
 */
package uz.express24.data.driverapiclient.interceptor

import java.net.URL
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import uz.express24.app.debug.panel.data.environment.Environment
import uz.express24.data.driverapiclient.environment.DebugPanelProvider

class EnvironmentInterceptor(private val debugPanelProvider: DebugPanelProvider) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            newRequest(
                chain.request(),
                debugPanelProvider.environment
            )
        )
    }

    private fun newRequest(request: Request, environment: Environment?): Request {
        // A null environment or apiUrl returns the original request. A malformed apiUrl makes the
        // URL constructor throw MalformedURLException.
        val host = environment?.apiUrl?.let(::URL)?.host ?: return request
        val oldUrl = request.url
        // Only the host changes. Scheme, port, path and query come from the original URL, so any
        // path or port in apiUrl is ignored.
        val newUrl = oldUrl.newBuilder().host(host).build()

        return request.newBuilder().url(newUrl).build()
    }
}
