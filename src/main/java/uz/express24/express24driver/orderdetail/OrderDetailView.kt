/*
 * Declares what the order detail screen must do when asked, on top of whatever BaseView adds:
 * render an order, show progress, warning and payment result dialogs, log out, navigate and close.
 * OrderDetailView$$State implements every method so that calls are recorded and forwarded to the
 * real views.
 */
package uz.express24.express24driver.orderdetail

import uz.express24.data.model.network.ResponseOfDeclineReasons
import uz.express24.data.model.network.ResponseOfDeclineStates
import uz.express24.data.model.network.payme.PayMeStateOfOrderDetailTransactionResponse
import uz.express24.domain.models.OrderDetail
import uz.express24.express24driver.base.BaseView

interface OrderDetailView : BaseView {
    fun showOrderDetail(orderDetail: OrderDetail, restoreButton: Boolean)
    fun hideUnnecessaryInformation()
    fun logout()
    fun navigateToDriverCommentScreen()
    fun showProgressDialog(show: Boolean, message: String?)
    fun showSuccessPaymentDialog(payMeStateOfOrderDetailTransactionResponse: PayMeStateOfOrderDetailTransactionResponse)
    fun showFailurePaymentDialog(it: PayMeStateOfOrderDetailTransactionResponse)
    fun updateAcceptedOrderList()
    fun showWarningDialog(message: String?)
    fun closeFragment()
    /**
     * This method and the three below have empty default bodies, so a view that does not override
     * them drops the call without error.
     */
    fun checkDriverRadiusWithLocationToFinish(
        driverStatus: String,
        latitude: Double,
        longitude: Double
    ) {
    }
    fun showWarningBeforeCancellation(listOfReasons: List<ResponseOfDeclineReasons>, responseOfDeclineStates: ResponseOfDeclineStates){}
    fun closeOrderDetailPage(){}
    fun checkCourierLatencyToVendor(orderDetail: OrderDetail){}
}
