/*
 * Sorts orders by distanceBetweenDriverAndVendor, nearest first; compareValues ranks a null
 * distance below any value.
 */
package uz.express24.express24driver.orderlist.allorder

import uz.express24.domain.models.Order

class DistanceComparator<T> : Comparator<Order> {
    override fun compare(o1: Order, o2: Order): Int {
        return compareValues(o1.distanceBetweenDriverAndVendor, o2.distanceBetweenDriverAndVendor)
        }
    }
