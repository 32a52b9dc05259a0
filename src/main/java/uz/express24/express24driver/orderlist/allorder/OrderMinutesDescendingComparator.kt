/*
 * Sorts orders by orderMinutes, largest first, because the arguments to compareValues are swapped.
 */
package uz.express24.express24driver.orderlist.allorder

import uz.express24.domain.models.Order

class OrderMinutesDescendingComparator<T> : Comparator<Order> {
    override fun compare(o1: Order, o2: Order): Int {
        return compareValues(o2.orderMinutes, o1.orderMinutes)
    }
}
