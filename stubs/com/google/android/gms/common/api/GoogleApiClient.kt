// Stand-in for play-services-base 18.1.0's GoogleApiClient (the served class connects to the Google Play services
// app, absent under Robolectric): only the members this app and reactivelocation2 2.1 call. It connects at once
// (the callbacks arrive on the client's handler, the main looper unless one is set); the APIs added answer from
// the device itself (see LocationServices).
package com.google.android.gms.common.api

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.android.gms.common.ConnectionResult

open class GoogleApiClient private constructor(
    /** The context the client was built with; the stand-in APIs read the device's services through it. */
    val context: Context,
    private val handler: Handler,
    private val connectionCallbacks: List<ConnectionCallbacks>,
) {
    @Volatile
    private var connected = false

    interface ConnectionCallbacks {
        fun onConnected(connectionHint: Bundle?)
        fun onConnectionSuspended(cause: Int)
    }

    interface OnConnectionFailedListener {
        fun onConnectionFailed(result: ConnectionResult)
    }

    /** Connects; onConnected follows on the client's handler (nothing to reach, so it never fails). */
    open fun connect() {
        handler.post {
            if (connected) return@post
            connected = true
            connectionCallbacks.forEach { it.onConnected(null) }
        }
    }

    open fun disconnect() {
        connected = false
    }

    open fun isConnected(): Boolean = connected

    class Builder(private val context: Context) {
        private val apis = mutableListOf<Api<*>>()
        private val connectionCallbacks = mutableListOf<ConnectionCallbacks>()
        private val failedListeners = mutableListOf<OnConnectionFailedListener>()
        private var handler: Handler? = null

        fun addApi(api: Api<out Api.ApiOptions.NotRequiredOptions>): Builder = apply { apis += api }

        fun addConnectionCallbacks(callbacks: ConnectionCallbacks): Builder = apply { connectionCallbacks += callbacks }

        fun addOnConnectionFailedListener(listener: OnConnectionFailedListener): Builder =
            apply { failedListeners += listener }

        fun setHandler(handler: Handler): Builder = apply { this.handler = handler }

        fun build(): GoogleApiClient {
            check(apis.isNotEmpty()) { "must call addApi() to add at least one API" }
            return GoogleApiClient(context, handler ?: Handler(Looper.getMainLooper()), connectionCallbacks.toList())
        }
    }
}
