/*
 * Returns the captured position's longitude as a Float, or null. The position is fixed at
 * construction, unlike DriverLongitude.
 */
package uz.express24.express24driver.orderlist.allorder

import com.google.android.gms.maps.model.LatLng

internal class SubscribedLongitude(private val geoPosition: LatLng?) : () -> Float? {

    override fun invoke(): Float? {
        return geoPosition?.longitude?.toFloat()
    }
}
