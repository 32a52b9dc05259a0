/*
 * Declares an Rx contract that streams the order list and the detail of one order looked up by id.
 */
package uz.express24.domain.repository

import io.reactivex.Observable
import uz.express24.domain.models.Order
import uz.express24.domain.models.OrderDetail

interface OrderRepository {

    fun getOrderList(): Observable<out List<Order>>

    fun getOrderById(orderId: Int, showInHistory:Int = 0, error:Throwable?=null): Observable<OrderDetail>
}
