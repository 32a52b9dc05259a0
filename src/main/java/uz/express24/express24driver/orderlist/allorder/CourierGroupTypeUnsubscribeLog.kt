/*
 * Empty Runnable used as a log hook; running it does nothing.
 */
package uz.express24.express24driver.orderlist.allorder

object CourierGroupTypeUnsubscribeLog : Runnable {
    override fun run() {}
}
