package uz.express24.express24driver.orderlist.acceptedorder

import uz.express24.data.model.network.BaseResponse
import uz.express24.express24driver.extensions.RequestController

/**
 * Supplies a default RequestController for send location requests.
 */
internal object AcceptedSendLocationRequestSupplier: () -> RequestController<BaseResponse> {
    /**
     * A new controller per call keeps each send-location request independent.
     */
    override fun invoke(): RequestController<BaseResponse>
            = RequestController()
}
