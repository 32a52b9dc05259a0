/*
 * Builds one Ktor HttpClient at construction from the auth manager, base URL, engine and OneSignal
 * manager. Both REST clients share that HttpClient.
 */
package uz.express24.data.datasource.rest

import io.ktor.client.HttpClient
import uz.express24.data.datasource.rest.client.AuthRestClient
import uz.express24.data.datasource.rest.client.AuthRestClientImpl
import uz.express24.data.datasource.rest.client.PaymentCardRestClient
import uz.express24.data.datasource.rest.client.PaymentCardRestClientImpl
import uz.express24.data.datasource.rest.ktor.httpClient
import uz.express24.data.manager.auth.AuthManager
import uz.express24.data.manager.onesignal.OneSignalManager

class RestProviderImpl(
    authManager: AuthManager,
    baseUrl: String?,
    oneSignalManager: OneSignalManager,
    restEngine: RestEngine
) : RestProvider {
    /**
     * The engine getter is read only here, so this provider uses exactly one engine for its
     * lifetime.
     */
    private val httpClient: HttpClient = httpClient(
        authManager,
        baseUrl,
        restEngine.httpClientEngine,
        oneSignalManager,
    )

    /**
     * Each read creates a new client wrapper, but all of them share the same HttpClient.
     */
    override val authRestClient: AuthRestClient
        get() = AuthRestClientImpl(httpClient)

    override val paymentCardRestClient: PaymentCardRestClient
        get() = PaymentCardRestClientImpl(httpClient)
}
