/*
 * Exposes the authentication and payment-card REST clients through one access point.
 */
package uz.express24.data.datasource.rest

import uz.express24.data.datasource.rest.client.AuthRestClient
import uz.express24.data.datasource.rest.client.PaymentCardRestClient

interface RestProvider {
    val authRestClient: AuthRestClient
    val paymentCardRestClient: PaymentCardRestClient
}
