/*
 * For each order that has a vendor location, computes the driver's straight-line distance to the
 * vendor in kilometres with one decimal. The result is pushed as a partial-change payload to every
 * adapter position showing that order, so bound rows can update without a full rebind.
 */
package uz.express24.express24driver.orderlist.allorder.locationinterceptor

import android.location.Location

import uz.express24.domain.models.Order
import uz.express24.domain.models.VendorLocation
import uz.express24.express24driver.orderlist.allorder.recycler.AllOrderListAdapter
import uz.express24.express24driver.orderlist.allorder.recycler.AllOrderListAdapter.AllOrderDistanceFromDriverToVendor

class DriverToVendorDistanceCalculatorInterceptor(
    private val allOrderListAdapter: AllOrderListAdapter
) : LocationInterceptor<List<Order>>{
      override fun interceptLocation(driverLocation: Location, intercepted: List<Order>) {
          intercepted.forEach { order ->
              val vendorLocation = order.vendorLocation ?: return@forEach
              // The positions are iterated, so one order may be refreshed at several positions or
              // at none.
              val orderIndexes = allOrderListAdapter.getOrderIndexInViewOrNull(order.orderId)
              val payload = AllOrderDistanceFromDriverToVendor(
                  driverLocation.distanceToVendor(vendorLocation))
              orderIndexes.forEach { index -> allOrderListAdapter.notifyItemChanged(index, payload) }
          }
      }

    private fun Location.distanceToVendor(vendorLocation: VendorLocation): String {
        val vendorLocationAndroid = Location("Vendor Location")
        vendorLocationAndroid.apply {
            latitude  = vendorLocation.latitude
            longitude = vendorLocation.longitude
        }
        val distance = distanceTo(vendorLocationAndroid)
        // distanceTo gives metres, so dividing by 1000 yields kilometres; for example, 1234 m
        // becomes 1.234 and formats as "1.2". The default-locale format may use a comma as the
        // decimal separator.
        val castedDistance = (distance/1000).toFloat()
        return String.format("%.1f", castedDistance)
    }
}
