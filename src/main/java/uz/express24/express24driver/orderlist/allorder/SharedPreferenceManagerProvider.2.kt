package uz.express24.express24driver.orderlist.allorder

import uz.express24.data.common.SharedPreferenceManager

internal object SharedPreferenceManagerProvider : () -> SharedPreferenceManager {
    /**
     * Returns SharedPreferenceManager.invoke() anew on each call.
     */
    override fun invoke(): SharedPreferenceManager = SharedPreferenceManager.invoke()
}
