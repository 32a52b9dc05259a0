/*
 * Shared stateless function that sets two boolean extras, ARG_DRIVER_ONLINE and
 * ARG_START_LISTENING_ORDER_UPDATES, to true on the given Intent.
 */
package uz.express24.express24driver.orderlist.allorder

import android.content.Intent

internal object DriverOnlineExtras : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("ARG_DRIVER_ONLINE", true)
        intent.putExtra("ARG_START_LISTENING_ORDER_UPDATES", true)
    }
}
