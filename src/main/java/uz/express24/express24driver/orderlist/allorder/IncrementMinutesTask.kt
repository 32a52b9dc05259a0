/*
 * Runnable that calls incrementMinutes on the fragment's orderAdapter each time it runs.
 */
package uz.express24.express24driver.orderlist.allorder

internal class IncrementMinutesTask(private val target: FragmentAllOrder) : Runnable {
    override fun run() {
        target.orderAdapter.incrementMinutes()
    }
}
