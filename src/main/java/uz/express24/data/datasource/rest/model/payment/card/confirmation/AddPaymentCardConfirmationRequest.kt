/*
 * Pairs a card id with a confirmation code; card_id is a String here, not the Long that
 * AddPaymentCardResponse holds.
 */
package uz.express24.data.datasource.rest.model.payment.card.confirmation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import uz.express24.data.mapper.MapperContext

@Serializable
class AddPaymentCardConfirmationRequest(
    @SerialName("card_id") val cardId: String,
    val code: String,
) : MapperContext
