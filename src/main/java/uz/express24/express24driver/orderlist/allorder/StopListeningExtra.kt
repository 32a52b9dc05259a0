/*
 * Shared stateless function that sets the boolean extra ARG_STOP_LISTENING_ORDER_UPDATES to true
 * on the given Intent.
 */
package uz.express24.express24driver.orderlist.allorder

import android.content.Intent

internal object StopListeningExtra : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("ARG_STOP_LISTENING_ORDER_UPDATES", true)
    }
}
