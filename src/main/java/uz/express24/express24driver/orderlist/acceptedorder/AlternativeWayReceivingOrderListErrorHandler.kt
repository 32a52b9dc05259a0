/*
 * Handles a failed load of the accepted order list by showing a message derived from the
 * exception.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import java.util.Objects

import uz.express24.data.common.FileLogger
import uz.express24.data.driverapiclient.HttpCodeErrorHandler

/**
 * Реализация обработчика
 * неудачного получения списка заказов
 */
internal class AlternativeWayReceivingOrderListErrorHandler(private val presenter: AcceptedPresenter) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // Here only the logout callback acts; the second callback is empty, unlike in the status
        // change request.
        presenter.viewState?.showMessage(HttpCodeErrorHandler.handleError(
            e,
            { presenter.viewState?.logout() },
            { }
        ))
        e.printStackTrace()
        Objects.toString(e)
        FileLogger.singleIOThreadExecutor.execute { }
    }
}
