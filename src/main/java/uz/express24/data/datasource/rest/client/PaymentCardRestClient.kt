/*
 * Declares the REST calls for adding a payment card: submit the card, confirm the addition, and
 * resend the confirmation code. Each call suspends and reports a NetworkException as a Result
 * failure.
 */
package uz.express24.data.datasource.rest.client

import com.github.kittinunf.result.Result
import uz.express24.data.datasource.rest.model.exception.NetworkException
import uz.express24.data.datasource.rest.model.payment.card.add.AddPaymentCardRequest
import uz.express24.data.datasource.rest.model.payment.card.add.AddPaymentCardResponse
import uz.express24.data.datasource.rest.model.payment.card.confirmation.AddPaymentCardConfirmationRequest
import uz.express24.data.datasource.rest.model.payment.card.resendcode.ResendAddPaymentCardCodeRequest

interface PaymentCardRestClient {
  suspend fun addPaymentCard(
    request: AddPaymentCardRequest,
  ): Result<AddPaymentCardResponse, NetworkException>

  /**
   * Confirmation and resend return Unit on success, so only the add step yields response data.
   */
  suspend fun addPaymentCardConfirmation(
    request: AddPaymentCardConfirmationRequest,
  ): Result<Unit, NetworkException>

  suspend fun resendAddPaymentCardCode(
    request: ResendAddPaymentCardCodeRequest,
  ): Result<Unit, NetworkException>
}
