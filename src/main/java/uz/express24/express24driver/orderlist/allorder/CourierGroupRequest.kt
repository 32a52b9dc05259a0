/*
 * Supplies a new RequestController for the courier group response on every invoke, so each call
 * gets its own instance.
 */
package uz.express24.express24driver.orderlist.allorder

import uz.express24.data.model.network.CourierGroupResponse
import uz.express24.express24driver.extensions.RequestController

internal object CourierGroupRequest : Function0<RequestController<CourierGroupResponse>> {
    override fun invoke(): RequestController<CourierGroupResponse> {
        return RequestController()
    }
}
