/*
 * Lets an implementation handle each driver location update for a given item.
 */
package uz.express24.express24driver.orderlist.allorder.locationinterceptor

import android.location.Location

interface LocationInterceptor<T> {
    fun interceptLocation(driverLocation: Location, intercepted: T)
}
