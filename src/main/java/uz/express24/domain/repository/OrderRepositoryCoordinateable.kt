/*
 * Adds a list query whose latitude, longitude and sorting arrive as lambdas, so implementations
 * can read current values per call.
 */
package uz.express24.domain.repository

import io.reactivex.Observable
import uz.express24.domain.models.Order

interface OrderRepositoryCoordinateable : OrderRepository {

    fun getOrderList(latitude: () -> Float?, longitude: () -> Float?, sortingType: () -> String): Observable<out List<Order>>
}
