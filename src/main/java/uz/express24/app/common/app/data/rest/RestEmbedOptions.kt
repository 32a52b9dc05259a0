/*
 * Collects OkHttp interceptors in one mutable list, which the REST layer reads as its options and
 * the debug panel extends.
 */
package uz.express24.app.common.app.data.rest

import okhttp3.Interceptor
import uz.express24.app.debug.panel.data.rest.RestEmbedComponent
import uz.express24.data.datasource.rest.RestOptions

class RestEmbedOptions : RestOptions, RestEmbedComponent {
    override val interceptors: MutableList<Interceptor> = mutableListOf()

    override fun addInterceptor(interceptor: Interceptor) {
        interceptors.add(interceptor)
    }
}
