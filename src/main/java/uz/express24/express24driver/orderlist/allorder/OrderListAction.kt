/*
 * Builds the stream of all available orders for a position and sorting choice.
 */
package uz.express24.express24driver.orderlist.allorder

import com.google.android.gms.maps.model.LatLng
import io.reactivex.Observable
import uz.express24.data.driverapiclient.ExpressService
import uz.express24.domain.models.Order
import uz.express24.express24driver.common.SchedulerProvider
import uz.express24.express24driver.extensions.withErrorHandler

internal class OrderListAction(private val geoPosition: LatLng?,
                               private val presenter: AllOrderPresenter
) : () -> Observable<List<Order>> {

    /**
     * Calls the ALL_ORDERS route with lambdas for latitude, longitude and the presenter's current
     * sorting type. A null geoPosition makes both coordinate lambdas return null. The error
     * handler is applied to the raw responses, and DriverOrderListMapper then converts each
     * emitted response list into domain Orders.
     */
    override fun invoke(): Observable<List<Order>> {
        return ExpressService.Route.ALL_ORDERS
            .orderList(
                { geoPosition?.latitude?.toFloat() },
                { geoPosition?.longitude?.toFloat() },
                { presenter.sortingStrategyStrategyType.sortingType }
            )
            .withErrorHandler(SchedulerProvider)
            .map(DriverOrderListMapper)
    }
}
