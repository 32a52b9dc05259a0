/*
 * Holds one order update, a method, order id and new order detail, all nullable and serializable.
 */
package uz.express24.data.model

import java.io.Serializable

data class UpdateOrderDetailFromCentrifugo(
                                           val method: String?,
                                           val orderId: String?,
                                           val orderObject: OrderDetailInUpdate?) :
    Serializable
