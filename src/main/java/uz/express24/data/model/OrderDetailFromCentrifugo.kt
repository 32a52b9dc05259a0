/*
 * Immutable message of a nullable method name, string order id and order object.
 */
package uz.express24.data.model

data class OrderDetailFromCentrifugo(
    val method: String?,
    val orderId: String?,
    val orderObject: OrderDetailInCentrifugo?,
)
