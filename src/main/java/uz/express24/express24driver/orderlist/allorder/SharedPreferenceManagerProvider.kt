/*
 * Returns the result of SharedPreferenceManager.invoke() each time it is called, delegating
 * straight to that factory function.
 */
package uz.express24.express24driver.orderlist.allorder

import uz.express24.data.common.SharedPreferenceManager

internal object SharedPreferenceManagerProvider : () -> SharedPreferenceManager {

    override fun invoke(): SharedPreferenceManager {
        return SharedPreferenceManager.invoke()
    }
}
