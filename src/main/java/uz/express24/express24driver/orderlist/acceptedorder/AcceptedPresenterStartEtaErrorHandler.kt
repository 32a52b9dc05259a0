/*
 * Handles a start-ETA failure only by printing the throwable's stack trace.
 */
package uz.express24.express24driver.orderlist.acceptedorder

internal object AcceptedPresenterStartEtaErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        e.printStackTrace()
    }
}
