/*
 * Reads the "card_id" field from the add-card reply as a Long.
 */
package uz.express24.data.datasource.rest.model.payment.card.add

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import uz.express24.data.mapper.MapperContext

@Serializable
class AddPaymentCardResponse(
    @SerialName("card_id") val cardId: Long,
) : MapperContext
