/*
 * A shared no-op callback, for places that need an action but should do nothing.
 */
package uz.express24.express24driver.orderlist.allorder

object EmptyOrderAction: () -> Unit {
    override fun invoke() {
    }
}
