// Stand-in for play-services-location 20.0.0's LocationServices (its served APIs need the Google Play services app,
// absent under Robolectric): only the members reactivelocation2 2.1 calls for this app. Fixes and settings come from
// Android's LocationManager, which a test or the start command sets through Robolectric's ShadowLocationManager.
package com.google.android.gms.location

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import java.util.concurrent.TimeUnit

class LocationServices private constructor() {
    companion object {
        @JvmField
        val API: Api<Api.ApiOptions.NoOptions> = Api(
            "LocationServices.API",
            object : Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {},
            Api.ClientKey<Api.Client>(),
        )

        @JvmField
        val FusedLocationApi: FusedLocationProviderApi = FusedApi

        @JvmField
        val SettingsApi: SettingsApi = DeviceSettingsApi
    }
}

/** The extra a fused fix travels in. */
private const val KEY_LOCATION_CHANGED = "com.google.android.location.LOCATION"

/** The providers a request's priority draws on: high accuracy uses GPS and the network, the others the network. */
private fun providers(priority: Int) =
    if (priority == LocationRequest.PRIORITY_HIGH_ACCURACY) listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
    else listOf(LocationManager.NETWORK_PROVIDER)

private fun Context.locationManager() = applicationContext.getSystemService(LocationManager::class.java)

/**
 * Forwards the device's fixes to each registered PendingIntent, no faster than the request's fastest interval (the
 * LocationManager drops closer fixes). A PendingIntent registered again replaces its earlier request; one that
 * can no longer be sent is dropped.
 */
private object FusedApi : FusedLocationProviderApi {
    private val registrations = mutableMapOf<PendingIntent, LocationListener>()

    override fun requestLocationUpdates(client: GoogleApiClient, request: LocationRequest, callbackIntent: PendingIntent): PendingResult<Status> {
        val context = client.context.applicationContext
        val manager = context.locationManager()
        remove(manager, callbackIntent)
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                try {
                    callbackIntent.send(context, 0, Intent().putExtra(KEY_LOCATION_CHANGED, location))
                } catch (e: PendingIntent.CanceledException) {
                    remove(manager, callbackIntent)
                }
            }
        }
        val status = try {
            providers(request.priority).filter { it in manager.allProviders }.forEach { provider ->
                manager.requestLocationUpdates(provider, request.fastestInterval, request.smallestDisplacement, listener, Looper.getMainLooper())
            }
            synchronized(registrations) { registrations[callbackIntent] = listener }
            Status.RESULT_SUCCESS
        } catch (e: SecurityException) {
            manager.removeUpdates(listener)
            Status(CommonStatusCodes.DEVELOPER_ERROR, e.message)
        }
        return ReadyResult(status)
    }

    override fun removeLocationUpdates(client: GoogleApiClient, callbackIntent: PendingIntent): PendingResult<Status> {
        remove(client.context.locationManager(), callbackIntent)
        return ReadyResult(Status.RESULT_SUCCESS)
    }

    private fun remove(manager: LocationManager, callbackIntent: PendingIntent) {
        synchronized(registrations) { registrations.remove(callbackIntent) }?.let(manager::removeUpdates)
    }
}

/**
 * Location settings as the device has them. The app asks only for high accuracy, which needs the GPS provider
 * (the request's own list is not readable through the served LocationSettingsRequest): GPS on is a success,
 * otherwise the answer is RESOLUTION_REQUIRED with a resolution opening the system's location settings.
 */
private object DeviceSettingsApi : SettingsApi {
    override fun checkLocationSettings(client: GoogleApiClient, request: LocationSettingsRequest): PendingResult<LocationSettingsResult> {
        val context = client.context.applicationContext
        val manager = context.locationManager()
        val gpsPresent = LocationManager.GPS_PROVIDER in manager.allProviders
        val networkPresent = LocationManager.NETWORK_PROVIDER in manager.allProviders
        val gpsUsable = gpsPresent && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkUsable = networkPresent && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        val status = if (gpsUsable) Status.RESULT_SUCCESS else Status(
            LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
            "Location settings are not satisfied",
            PendingIntent.getActivity(context, 0, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE),
        )
        return ReadyResult(LocationSettingsResult(status,
            LocationSettingsStates(gpsUsable, networkUsable, false, gpsPresent, networkPresent, false)))
    }
}

/** A result already known; its callback runs on the main looper, as the client's callbacks do. */
private class ReadyResult<R : Result>(private val result: R) : PendingResult<R>() {
    @Volatile
    private var canceled = false

    override fun await(): R = result

    override fun await(time: Long, unit: TimeUnit): R = result

    override fun cancel() {
        canceled = true
    }

    override fun isCanceled(): Boolean = canceled

    override fun setResultCallback(callback: ResultCallback<in R>) {
        Handler(Looper.getMainLooper()).post { if (!canceled) callback.onResult(result) }
    }

    override fun setResultCallback(callback: ResultCallback<in R>, time: Long, unit: TimeUnit) = setResultCallback(callback)
}
