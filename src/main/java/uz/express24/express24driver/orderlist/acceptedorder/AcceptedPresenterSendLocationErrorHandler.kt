/*
 * Built with an order id, status and courier coordinates. On a throwable, it submits the location
 * error log Runnable to FileLogger's single IO thread executor.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import java.util.Objects

import uz.express24.data.common.FileLogger

internal class AcceptedPresenterSendLocationErrorHandler(
    private val orderId: Int,
    private val status: String,
    private val courierLatitude: Double,
    private val courierLongitude: Double
) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        e.message
        e.localizedMessage
        Objects.toString(e)
        FileLogger.singleIOThreadExecutor.execute(AcceptedPresenterSendLocationErrorLog)
    }
}
