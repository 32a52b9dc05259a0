/*
 * Serializes a new card's number and expiry date into the JSON fields "number" and "expire".
 */
package uz.express24.data.datasource.rest.model.payment.card.add

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import uz.express24.data.mapper.MapperContext

@Serializable
class AddPaymentCardRequest(
    @SerialName("number") val cardNumber: String,
    @SerialName("expire") val expireDate: String,
) : MapperContext
