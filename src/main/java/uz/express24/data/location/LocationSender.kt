/*
 * Starts and stops high-accuracy location updates that the platform delivers to
 * DriverLocationService through a PendingIntent rather than to a callback. Listeners are kept in a
 * companion-level list that the service reads on each update. startSendingLocation adds the
 * listener before requesting updates, and stopSendingLocation clears the list and removes the
 * request.
 */
package uz.express24.data.location

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import com.google.android.gms.location.LocationRequest
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import pl.charmas.android.reactivelocation2.ReactiveLocationProvider
import pl.charmas.android.reactivelocation2.ReactiveLocationProviderConfiguration
import uz.express24.data.FirebaseRemoteConfigManager

class LocationSender(context: Context) {

    companion object {
        /**
         * Shared by all instances and read by DriverLocationService; stopSendingLocation empties
         * it entirely, not just one listener.
         */
        val locationObservers = mutableListOf<LocationListener>()
        /**
         * The remote config value is in seconds and is turned into milliseconds, e.g. 15 becomes
         * 15000; it is read once, when the companion is first initialized.
         */
        val locationRequest: LocationRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(FirebaseRemoteConfigManager.remoteConfig.getLong("driverAppFrequencyLocationSendInSecond") * 1000)
            .setFastestInterval(10 * 1000)
    }

    private var locationDisposable: Disposable? = null

    private val rxLocationProvider = ReactiveLocationProvider(
        context.applicationContext,
        ReactiveLocationProviderConfiguration
            .builder()
            .setRetryOnConnectionSuspended(true)
            .build()
    )

    /**
     * Both branches use request code 0 and the same service intent, so the intent passed to
     * removeLocationUpdates matches the one requested. From API 31 a mutability flag is required,
     * and the intent must be mutable so the system can attach the location.
     */
    private val locationPendingIntent =
        if (Build.VERSION.SDK_INT >= 31) {
            PendingIntent.getService(
                context,
                0,
                Intent(context, DriverLocationService::class.java),
                PendingIntent.FLAG_MUTABLE,
            )
        } else {
            PendingIntent.getService(
                context,
                0,
                Intent(context, DriverLocationService::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

    interface LocationListener {
        fun onUpdateDriverLocation(driverLocation: Location)
        fun onFakeLocationDetected() {}
    }

    /**
     * Function for start listener location changed, at the intervals set in [locationRequest].
     */
    fun startSendingLocation(locationListener: LocationListener) {
        locationObservers.add(locationListener)
        startSendingLocationThroughUDP()
    }

    /**
     * Function for stop listen location changed
     */
    fun stopSendingLocation() {
        locationObservers.clear()
        rxLocationProvider.removeLocationUpdates(locationPendingIntent)
            .subscribe()
        locationDisposable?.dispose()
    }

    private fun startSendingLocationThroughUDP() {
        // After any error the request is subscribed again 3 seconds later.
        locationDisposable = rxLocationProvider
            .requestLocationUpdates(
                /** request=*/ locationRequest,
                /** intent=*/ locationPendingIntent,
            ).retryWhen { it.delay(3, TimeUnit.SECONDS) }
            .subscribe()
    }

}
