/*
 * Error callback that only prints the stack trace and shows nothing to the user.
 */
package uz.express24.express24driver.orderlist.acceptedorder

internal object StartUpdatingMinutesErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
    }

}
