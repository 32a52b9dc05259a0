/*
 * Does nothing when invoked and serves as a no-op value of type () -> Unit.
 */
package uz.express24.express24driver.orderlist.allorder

internal object SubscribedEmptyAction : () -> Unit {

    override fun invoke() {
        // Intentionally empty
    }
}
