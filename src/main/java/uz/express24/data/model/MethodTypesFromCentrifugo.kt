/*
 * Serializable message carrying a method name, an integer order id and an order object.
 */
package uz.express24.data.model

import java.io.Serializable

data class MethodTypesFromCentrifugo(
    val method: String?,
    val orderId: Int?,
    val orderObject: OrderDetailUpdateInMyList?
) : Serializable
