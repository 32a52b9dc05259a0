/*
 * Supplies the OkHttp interceptors that RestEngine installs on its engine.
 */
package uz.express24.data.datasource.rest

import okhttp3.Interceptor

interface RestOptions {
    val interceptors: List<Interceptor>
}
