/*
 * Supplies a new RequestController for lists of orders on every invoke; it is built the same way
 * as AllOrdersRequest but is a separate object.
 */
package uz.express24.express24driver.orderlist.allorder

import uz.express24.domain.models.Order
import uz.express24.express24driver.extensions.RequestController

internal object AllOrdersRequestWithPosition : Function0<RequestController<List<Order>>> {
    override fun invoke(): RequestController<List<Order>> {
        return RequestController()
    }
}
