/*
 * Does the same as DisconnectAndRemoveSubA: disconnects the new-order client, then calls
 * removeDeprecatedSub.
 */
package uz.express24.express24driver.orderlist.allorder

class DisconnectAndRemoveSubB(private val presenter: AllOrderPresenter): () -> Unit {
    override fun invoke() {
        presenter.clientNewOrderCentri.disconnect()
        presenter.removeDeprecatedSub()
    }

}
