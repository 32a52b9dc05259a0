/*
 * Posts card-registration requests through the injected Ktor HttpClient, sending each request
 * object as the body and decoding the reply. Each call is wrapped in Result.of, so a
 * NetworkException thrown while posting or decoding comes back to the caller as a failure value
 * instead of being thrown.
 */
package uz.express24.data.datasource.rest.client

import com.github.kittinunf.result.Result

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody

import uz.express24.data.datasource.rest.model.exception.NetworkException
import uz.express24.data.datasource.rest.model.payment.card.add.AddPaymentCardRequest
import uz.express24.data.datasource.rest.model.payment.card.add.AddPaymentCardResponse
import uz.express24.data.datasource.rest.model.payment.card.confirmation.AddPaymentCardConfirmationRequest
import uz.express24.data.datasource.rest.model.payment.card.resendcode.ResendAddPaymentCardCodeRequest

class PaymentCardRestClientImpl(private val httpClient: HttpClient) : PaymentCardRestClient {

    /**
     * The reply body is decoded into AddPaymentCardResponse, the only call here that returns data
     * from the server.
     */
    override suspend fun addPaymentCard(
        request: AddPaymentCardRequest
    ): Result<AddPaymentCardResponse, NetworkException> = Result.of<AddPaymentCardResponse, NetworkException> {
        httpClient.post(API_CARDS) {
            setBody(request)
        }.body()
    }

    /**
     * The body is read as Unit, which completes the call but discards the reply's content.
     */
    override suspend fun addPaymentCardConfirmation(
        request: AddPaymentCardConfirmationRequest
    ): Result<Unit, NetworkException> = Result.of<Unit, NetworkException> {
        httpClient.post(API_CARDS_VERIFY) {
            setBody(request)
        }.body()
    }

    override suspend fun resendAddPaymentCardCode(
        request: ResendAddPaymentCardCodeRequest
    ): Result<Unit, NetworkException> = Result.of<Unit, NetworkException> {
        httpClient.post(API_CARDS_RESEND_CODE) {
            setBody(request)
        }.body()
    }

    /**
     * The paths have no scheme or host, so they are resolved against the HttpClient's base URL.
     */
    private companion object {
        const val API_CARDS = "v1/cards"
        const val API_CARDS_VERIFY = "v1/cards/verify"
        const val API_CARDS_RESEND_CODE = "v1/cards/send_code"
    }
}
