/*
 * Exposes the auth and payment-card REST clients built by RestProvider as separate injectable
 * types. Each is cached per AppScope, so every consumer shares one client instance.
 */
package uz.express24.app.common.app.deps.module.data.datasource

import me.tatarka.inject.annotations.Provides

import uz.express24.app.common.app.deps.scope.AppScope
import uz.express24.data.datasource.rest.RestProvider
import uz.express24.data.datasource.rest.client.AuthRestClient
import uz.express24.data.datasource.rest.client.PaymentCardRestClient

interface AppModuleRestClient {

    @Provides
    @AppScope
    fun authRestClient(restProvider: RestProvider): AuthRestClient = restProvider.authRestClient

    @Provides
    @AppScope
    fun paymentCardRestClient(restProvider: RestProvider): PaymentCardRestClient = restProvider.paymentCardRestClient
}
