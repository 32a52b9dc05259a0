/*
 * Adds each published order to the view together with the presenter's lastDriverLocation.
 */
package uz.express24.express24driver.orderlist.allorder

import uz.express24.domain.models.Order

internal class CourierGroupTypeOnPublish(private val presenter: AllOrderPresenter) :
    Function1<Order, Unit> {
    override fun invoke(order: Order) {
        // The argument is only evaluated when a view is attached; lastDriverLocation must then be
        // set, or !! throws.
        presenter.viewState?.addToListFromSocket(order, presenter.lastDriverLocation!!)
    }
}
