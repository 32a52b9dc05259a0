/*
 * A Runnable singleton whose run method performs no work when executed.
 */
package uz.express24.express24driver.orderlist.acceptedorder

object AcceptedPresenterEventListenerOnDisconnectLog : Runnable {
    override fun run() {
    }
}
