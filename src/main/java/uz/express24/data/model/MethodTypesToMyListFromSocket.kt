/*
 * Nullable method name (mutable), string order id and order object.
 */
package uz.express24.data.model

data class MethodTypesToMyListFromSocket(
    var method: String?,
    val orderId: String?,
    val orderObject: OrderDetailInMyList?,
)
