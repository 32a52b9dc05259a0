/*
 * Supplies Moxy with a new OrderDetailInfoView$$State for OrderDetailInfoPresenter, which records
 * commands meant for its views.
 */
package uz.express24.express24driver.orderdetail.orderlinfo

import moxy.ViewStateProvider
import moxy.MvpView
import moxy.viewstate.MvpViewState

class `OrderDetailInfoPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `OrderDetailInfoView$$State`()
}
