/*
 * Callback pair whose default switchStatus calls onOnline for true and onOffline for false.
 */
package uz.express24.data.common

interface SwitchStatusCallback {
    fun onOnline()
    fun onOffline()

    fun switchStatus(isOnline: Boolean) {
        if (isOnline) {
            onOnline()
        } else {
            onOffline()
        }
    }
}
