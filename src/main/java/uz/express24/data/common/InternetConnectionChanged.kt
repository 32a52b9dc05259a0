/*
 * Callback contract whose default onConnectionChanged sends true to onInternetConnected and false
 * to onInternetDisconnected.
 */
package uz.express24.data.common

interface InternetConnectionChanged {
    fun onInternetConnected()
    fun onInternetDisconnected()

    fun onConnectionChanged(isConnectionChanged: Boolean) {
        if (isConnectionChanged) {
            onInternetConnected()
        } else {
            onInternetDisconnected()
        }
    }
}
