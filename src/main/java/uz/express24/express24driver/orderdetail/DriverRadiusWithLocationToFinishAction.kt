/*
 * No-argument handler that calls the held fragment's navigateToDriverCommentScreen when invoked.
 */
package uz.express24.express24driver.orderdetail

internal class DriverRadiusWithLocationToFinishAction(private val fragment: OrderDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.navigateToDriverCommentScreen()
    }
}
