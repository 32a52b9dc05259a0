/*
 * Accepts the BaseResponse of a location send and does nothing with it.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import uz.express24.data.model.network.BaseResponse

internal object AcceptedPresenterSendLocationResponseCallback : Function1<BaseResponse, Unit> {
    override fun invoke(response: BaseResponse) {
    }
}
