/*
 * Listens for cellular or Wi-Fi networks coming and going and pushes online or offline into the
 * shared ReactiveNetwork instance. enable registers the callback and disable unregisters it. A set
 * of currently available networks makes offline fire only when the last tracked network is lost.
 */
package uz.express24.data.driverreactivenetwork

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

@SuppressLint("MissingPermission")
object ConnectionStateMonitor : ConnectivityManager.NetworkCallback() {
    /**
     * Set only by enable. Calling disable first throws UninitializedPropertyAccessException.
     */
    private lateinit var connectivityManager: ConnectivityManager

    /**
     * Because several transport types are added, a network that has any one of them matches.
     */
    private val networkRequest = NetworkRequest.Builder().apply {
        addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    }
        .build()

    private val reactiveNetwork by lazy {
        ReactiveNetwork.INSTANCE
    }

    /**
     * Shared by system callbacks and disable, so every access is synchronized on the set itself.
     * Duplicates collapse because it is a set.
     */
    private val availableNetworks = mutableSetOf<Network>()

    fun enable(context: Context) {
        connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerNetworkCallback(
            networkRequest,
            this
        )
    }

    fun disable() {
        connectivityManager.unregisterNetworkCallback(this)
        // Clearing means a later enable starts with no stale networks.
        synchronized(availableNetworks) { availableNetworks.clear() }
    }

    override fun onAvailable(network: Network) {
        synchronized(availableNetworks) { availableNetworks.add(network) }
        // Sends true on every new network. Repeated trues are filtered downstream by
        // distinctUntilChanged.
        reactiveNetwork.onInternetConnectionChanged(true)
    }

    /**
     * Reports offline only when no other matching network remains.
     */
    override fun onLost(network: Network) {
        super.onLost(network)
        val noneLeft = synchronized(availableNetworks) {
            // Removing a network that was never recorded is a no-op, and the emptiness check still
            // decides.
            availableNetworks.remove(network)
            availableNetworks.isEmpty()
        }
        if (noneLeft) {
            reactiveNetwork.onInternetConnectionChanged(false)
        }
    }
}
