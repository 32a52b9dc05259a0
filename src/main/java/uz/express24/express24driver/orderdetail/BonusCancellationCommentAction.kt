/*
 * Invoking this no-argument handler calls navigateToDriverCommentScreen on the held fragment.
 */
package uz.express24.express24driver.orderdetail

internal class BonusCancellationCommentAction(private val fragment: OrderDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.navigateToDriverCommentScreen()
    }
}
