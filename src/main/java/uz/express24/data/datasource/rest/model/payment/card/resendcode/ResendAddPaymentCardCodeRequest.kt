/*
 * Serializable request body that sends a single card identifier under the JSON key card_id.
 */
package uz.express24.data.datasource.rest.model.payment.card.resendcode

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import uz.express24.data.mapper.MapperContext

@Serializable
class ResendAddPaymentCardCodeRequest(
    @SerialName("card_id") val cardId: String,
) : MapperContext
