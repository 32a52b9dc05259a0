/*
 * Orders Order objects by ascending distanceBetweenDriverAndVendor, so with distances 2.5 and 1.0
 * the 1.0 order sorts first; any non-Order argument throws on the cast.
 */
package uz.express24.express24driver.orderlist.allorder

import uz.express24.domain.models.Order

class DistanceAscendingComparator1<T> : Comparator<Any> {

    override fun compare(a: Any?, b: Any?): Int = compareValues(
        (a as Order).distanceBetweenDriverAndVendor,
        (b as Order).distanceBetweenDriverAndVendor
    )
}
