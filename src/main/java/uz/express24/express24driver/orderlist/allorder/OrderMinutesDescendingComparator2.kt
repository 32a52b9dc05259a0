/*
 * Same as OrderMinutesDescendingComparator1: swapped arguments put larger orderMinutes first, so
 * 30 sorts before 10.
 */
package uz.express24.express24driver.orderlist.allorder

import uz.express24.domain.models.Order

class OrderMinutesDescendingComparator2<T> : Comparator<Any> {

    override fun compare(a: Any?, b: Any?): Int = compareValues(
        (b as Order).orderMinutes,
        (a as Order).orderMinutes)
}
