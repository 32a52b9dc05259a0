/*
 * Contract through which callers hand an OkHttp interceptor to an implementing component.
 */
package uz.express24.app.debug.panel.data.rest

import okhttp3.Interceptor

interface RestEmbedComponent {
    fun addInterceptor(interceptor: Interceptor)
}
