/*
 * Invoking it asks the fragment's presenter to run checkPayMePaidState.
 */
package uz.express24.express24driver.orderdetail

internal class PaymentFailureCheckAction(private val fragment: OrderDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.presenter.checkPayMePaidState()
    }
}
