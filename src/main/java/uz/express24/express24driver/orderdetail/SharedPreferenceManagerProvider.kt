/*
 * Supplies a SharedPreferenceManager by calling its companion invoke on every call.
 */
package uz.express24.express24driver.orderdetail

import uz.express24.data.common.SharedPreferenceManager

class SharedPreferenceManagerProvider : () -> SharedPreferenceManager {
    override fun invoke(): SharedPreferenceManager {
        return SharedPreferenceManager.invoke()
    }
}
